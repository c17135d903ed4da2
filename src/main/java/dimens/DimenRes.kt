package dimens

// The import makes the build write an R class for this package.
import dimens.R

/**
 * The app's dimension resources by name (src/main/res).
 */
typealias DimenRes = R.dimen
