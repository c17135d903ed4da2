package mt

/** The app's locale, imported here under this package. */
typealias LocaleProvider = locale.LocaleProvider
