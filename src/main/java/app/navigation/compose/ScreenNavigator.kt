/*
 * Single-method interface for navigating to a Destination, which a lambda can implement.
 */
package app.navigation.compose

import me.ondoc.patient.core.navigation.Destination

fun interface ScreenNavigator {
    fun navigateTo(screen: Destination)
}
