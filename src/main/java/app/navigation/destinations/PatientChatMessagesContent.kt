/*
 * Shows patient chat messages as a legacy fragment in LegacySingleFragmentToolbarInteropScreen.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object PatientChatMessagesContent {

    @Composable
    operator fun invoke(destination: Destination.PatientChatMessages, bottomSheetState: SheetState) {
        // No navigationButton is passed, so the host's default applies, unlike AddFamilyProfile,
        // which passes CloseClicked.Default.
        LegacySingleFragmentToolbarInteropScreen(legacyFragmentArgs = destination.toFragmentArgs())
    }
}
