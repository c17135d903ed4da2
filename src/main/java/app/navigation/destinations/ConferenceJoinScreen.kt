package app.navigation.destinations

import androidx.compose.runtime.Composable
import conferencejoin.ConferenceJoin
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Composes ConferenceJoin directly, with the destination as its screen argument.
 */
@Composable
internal fun ConferenceJoinScreen(
    destination: Destination.Conference.Join,
    bottomSheetState: a3_2,
) {
    ConferenceJoin(
        screen = destination,
    )
}
