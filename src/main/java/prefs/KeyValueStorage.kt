/*
 * Makes storage.KeyValueStorage usable under the prefs package name.
 */
package prefs

typealias KeyValueStorage = storage.KeyValueStorage
