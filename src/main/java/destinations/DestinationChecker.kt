package destinations

import me.ondoc.patient.core.navigation.Destination

/** Whether the signed-in user may open a destination. */
interface DestinationChecker {
    fun isDestinationEnabled(destination: Destination): Boolean
}
