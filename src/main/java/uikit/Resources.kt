package uikit

// The import makes the build write an R class for this package.
import uikit.R

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

/** The app's drawables by name (src/main/res). */
typealias DrawableRes = R.drawable

/** An intent that opens [activity] with [extras]. */
fun android.content.Context.createIntent(activity: Class<out android.app.Activity>, vararg extras: Pair<String, Any?>): android.content.Intent =
    android.content.Intent(this, activity).putExtras(androidx.core.os.bundleOf(*extras))
