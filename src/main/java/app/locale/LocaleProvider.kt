/*
 * Makes locale.LocaleProvider available under this package, by the same name.
 */
package app.locale

typealias LocaleProvider = locale.LocaleProvider
