package app.navigation.compose

import kr.o0_2
import me.ondoc.patient.core.navigation.Destination

/**
 * A fun interface, so a lambda returning the destinations can implement it.
 */
fun interface DestinationFlowProvider {
    fun getDestinations(): o0_2<Destination>
}
