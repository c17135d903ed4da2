/*
 * Single-method provider of a StateFlow holding the app's current Destination.
 */
package app.navigation.compose

import kotlinx.coroutines.flow.StateFlow
import me.ondoc.patient.core.navigation.Destination

fun interface DestinationFlowProvider {
    fun getDestinations(): StateFlow<Destination>
}
