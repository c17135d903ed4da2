package mydoctors

// The import makes the build write an R class for this package.
import mydoctors.R

/** The doctors feed's layouts and view ids by name (src/main/res). */
typealias MyDoctorsLayoutRes = R.layout
typealias MyDoctorsViewIds = R.id
