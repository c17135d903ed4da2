package app.resources

/** The app theme's settings, as the doctor filter imports them. */
typealias ThemeConfig = uikit.ThemeConfig
