/*
 * Routes the conference join destination to the ConferenceJoin composable, which receives the
 * whole destination as its screen argument.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import conferencejoin.ConferenceJoin
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun ConferenceJoinScreen(
    destination: Destination.Conference.Join,
    bottomSheetState: SheetState,
) {
    ConferenceJoin(
        screen = destination,
    )
}
