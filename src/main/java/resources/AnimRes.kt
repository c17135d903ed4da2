package resources

// The import makes the build write an R class for this package.
import resources.R

/** The app's animation resources by name (src/main/res). */
typealias AnimRes = R.anim
