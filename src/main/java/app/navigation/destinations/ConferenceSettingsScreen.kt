/*
 * Renders the conference settings destination through ConferenceSettings, which takes no
 * parameters, so no route data is passed to it.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import conferencesettings.ConferenceSettings
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun ConferenceSettingsScreen(
    destination: Destination.Conference.Settings,
    bottomSheetState: SheetState,
) {
    ConferenceSettings()
}
