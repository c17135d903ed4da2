package doctorsearch.di

// The import makes the build write an R class for this package.
import doctorsearch.di.R

/** The doctor search's layouts by name (src/main/res). */
typealias LayoutRes = R.layout
