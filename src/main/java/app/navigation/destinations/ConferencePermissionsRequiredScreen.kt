/*
 * Routes the destination for missing conference permissions to ConferencePermissionsRequired,
 * which receives the whole destination as its screen argument.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import conferencepermissions.ConferencePermissionsRequired
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun ConferencePermissionsRequiredScreen(
    destination: Destination.Conference.PermissionsRequired,
    bottomSheetState: SheetState,
) {
    ConferencePermissionsRequired(
        screen = destination,
    )
}
