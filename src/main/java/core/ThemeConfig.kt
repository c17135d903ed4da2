package core

/** The app theme's settings, under the name the analyses sheets import. */
typealias ThemeConfig = uikit.ThemeConfig
