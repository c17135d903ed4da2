package mt

/** The app theme's settings, as the referral editor's effects read them. */
typealias ThemeProvider = uikit.ThemeConfig
