package destinations

import androidx.navigation.NavBackStackEntry
import app.navigation.compose.ROUTE_ARGUMENT
import app.navigation.compose.readRoute
import me.ondoc.patient.core.navigation.Destination

/**
 * The destination this entry was opened with and the result key it was opened for; null for an
 * entry without a route argument (the start screen).
 */
fun NavBackStackEntry.sourceKeyOf(): Pair<Destination, Long?>? =
    arguments?.getString(ROUTE_ARGUMENT)?.let(::readRoute)?.let { wrapper ->
        (wrapper.destination as? Destination)?.let { it to wrapper.resultKey }
    }
