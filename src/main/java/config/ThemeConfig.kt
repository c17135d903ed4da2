package config

/** The theme settings, imported here under this package. */
typealias ThemeConfig = uikit.ThemeConfig
