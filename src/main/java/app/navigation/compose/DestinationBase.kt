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
    /** The route name of this destination's class. */
    val route: String get() = this::class.routeName()
}

/** Name of the route argument that carries an opened destination. */
const val ROUTE_ARGUMENT = "args"

/** The binary class name with `$` turned into `.`, so nested destinations keep distinct names. */
private fun KClass<*>.routeName(): String = java.name.replace('$', '.')

/**
 * The route a destination class is registered under: its route name followed by the argument
 * segment, so `route/<argument>` opens one of its destinations.
 */
fun KClass<*>.toRoute(): String = "${routeName()}/{$ROUTE_ARGUMENT}"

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

/** Reads back what [buildRoute] wrote into a route's argument segment. */
fun readRoute(argument: String): DestinationWrapper {
    val bytes = Base64.decode(argument, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val parcel = Parcel.obtain()
    try {
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        return requireNotNull(parcel.readParcelable(DestinationWrapper::class.java.classLoader))
    } finally {
        parcel.recycle()
    }
}
