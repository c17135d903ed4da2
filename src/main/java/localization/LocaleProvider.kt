/*
 * Re-exports locale.LocaleProvider under package localization, keeping the name.
 */
package localization

typealias LocaleProvider = locale.LocaleProvider
