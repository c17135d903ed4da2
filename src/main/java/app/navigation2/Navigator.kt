/*
 * Declares the navigation requests a screen can make; the defaults let callers pass only a
 * destination.
 */
package app.navigation2

import android.os.Parcelable
import navigation.keys.ScreenKey

interface Navigator<Destination : Parcelable> {
    fun navigateBack()

    fun popUpTo(screenRoute: String, isInclusive: Boolean = false)

    fun navigateToMain()

    /**
     * Only destination is required; popUpTo, sharedElement, navigationSource and resultKey default
     * to null, meaning none given.
     */
    fun forwardTo(
        destination: Destination,
        popUpTo: ScreenKey<out Destination>? = null,
        sharedElement: SharedElement? = null,
        navigationSource: NavigationSource? = null,
        resultKey: Long? = null,
    )

    /** [forwardTo] with the destination alone. */
    fun forward(destination: Destination) = forwardTo(destination)
}
