/*
 * Makes locale.LocaleProvider importable as core.LocaleProvider.
 */
package core

typealias LocaleProvider = locale.LocaleProvider
