/*
 * Shows the events list destination through EventsListScreen; an invoke operator lets the object
 * be called like the lambda destinations in this package.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import events.EventsListScreen
import me.ondoc.patient.core.navigation.Destination

object EventsListComposable {

    @Composable
    operator fun invoke(destination: Destination.Events.EventsList, bottomSheetState: SheetState) {
        // Passes on only the destination.
        EventsListScreen(destination)
    }
}
