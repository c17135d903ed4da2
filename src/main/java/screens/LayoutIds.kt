/*
 * Makes insuranceres.LayoutIds usable under the screens package name.
 */
package screens

typealias LayoutIds = insuranceres.LayoutIds
