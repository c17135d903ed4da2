package app.theme

/** The app's colours by name, imported here under this package. */
typealias ColorRes = me.ondoc.patient.R.color
