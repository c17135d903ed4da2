package theme

// The import makes the build write an R class for this package.
import theme.R

/** The theme's colours, imported here under this name. */
typealias ColorAttrs = R.color
