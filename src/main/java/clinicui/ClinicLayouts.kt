package clinicui

// The import makes the build write an R class for this package.
import clinicui.R

/** The clinic screens' layouts (src/main/res). */
typealias ClinicLayouts = R.layout
