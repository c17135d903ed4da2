package app.navigation.destinations

import androidx.compose.runtime.Composable
import conferencepermissions.ConferencePermissionsRequired
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Composes ConferencePermissionsRequired directly, passing the destination as its screen
 * parameter.
 */
@Composable
internal fun ConferencePermissionsRequiredScreen(
    destination: Destination.Conference.PermissionsRequired,
    bottomSheetState: a3_2,
) {
    ConferencePermissionsRequired(
        screen = destination,
    )
}
