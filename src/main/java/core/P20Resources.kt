package core

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

/** The theme settings, imported here under this package. */
typealias ThemeConfig = uikit.ThemeConfig
