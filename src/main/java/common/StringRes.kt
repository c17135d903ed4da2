package common

// The import makes the build write an R class for this package.
import common.R

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

typealias LocaleProvider = locale.LocaleProvider

/** The theme settings, imported here under this package. */
typealias ThemeConfig = uikit.ThemeConfig
