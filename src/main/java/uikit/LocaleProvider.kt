/*
 * Makes the locale provider available under this package's name.
 */
package uikit

typealias LocaleProvider = locale.LocaleProvider
