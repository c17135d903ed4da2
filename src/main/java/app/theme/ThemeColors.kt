package app.theme

/** The theme's colours by name (accent, ...), imported here under this name. */
typealias ThemeColors = me.ondoc.patient.R.color
