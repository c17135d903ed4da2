package feedicons

// The import makes the build write an R class for this package.
import feedicons.R

/** The feed's icons by name. */
typealias FeedIconRes = R.drawable
