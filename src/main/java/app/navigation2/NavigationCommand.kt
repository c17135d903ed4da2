/*
 * Defines navigation commands; a forward command carries its destination, optional pop-up-to key,
 * source, result key and shared element.
 */
package app.navigation2

import android.os.Parcelable
import navigation.keys.ScreenKey

sealed interface NavigationCommand {
    /**
     * Each instance gets its own holder from createSharedElementHolder, so a shared element set on
     * one command stays with it.
     */
    class NavigateToCommand<out Destination : Parcelable>(
        val navigationId: Long,
        val popUpTo: ScreenKey<out Destination>?,
        val destination: Destination,
        val navigationSource: NavigationSource?,
        val resultKey: Long?,
    ) : NavigationCommand, SharedElementHolder by createSharedElementHolder()
}
