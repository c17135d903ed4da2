package resources

// The import makes the build write an R class for this package.
import resources.R

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

/** The app's colours by name (src/main/res). */
typealias ColorRes = R.color

/** The app's drawables by name (src/main/res). */
typealias DrawableRes = R.drawable

/** The app's resources, for code that has no context of its own. */
fun defaultResources(): android.content.res.Resources =
    org.koin.core.context.GlobalContext.get().get<android.content.Context>().resources
