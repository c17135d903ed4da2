package drawables

// The import makes the build write an R class for this package.
import drawables.R

/** The feed's drawables by name (src/main/res). */
typealias FeedDrawables = R.drawable
