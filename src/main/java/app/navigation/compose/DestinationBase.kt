package app.navigation.compose

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import app.navigation2.NavigationSource
import kotlin.reflect.KClass

/**
 * A screen the Compose navigation opens. Screens of one class share one [route]; the arguments
 * of an opened screen travel in the route's argument segment (see [buildRoute]).
 */
interface DestinationBase : Parcelable {
    val route: String get() = this::class.toRoute()
}

/**
 * The route of a destination class: its binary name with `$` turned into `.`, so nested
 * destinations keep distinct routes.
 */
fun KClass<*>.toRoute(): String = java.name.replace('$', '.')

/**
 * The argument segment of a route that opens [destination]: the destination with its navigation
 * id, source and result key, parcelled and Base64-encoded in the URL-safe alphabet without
 * padding or line breaks.
 */
fun buildRoute(
    destination: DestinationBase,
    navigationId: Long,
    navigationSource: NavigationSource?,
    resultKey: Long?,
): String {
    val parcel = Parcel.obtain()
    try {
        parcel.writeParcelable(DestinationWrapper(navigationId, destination, navigationSource, resultKey), 0)
        return Base64.encodeToString(parcel.marshall(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } finally {
        parcel.recycle()
    }
}
