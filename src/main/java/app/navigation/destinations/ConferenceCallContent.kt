/*
 * Routes a conference call destination to the video chat call screen, handing over the destination
 * itself as its arguments.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import me.ondoc.patient.core.navigation.Destination
import videochat.call.ui.VideoChatCallScreen

object ConferenceCallContent {

    @Composable
    operator fun invoke(destination: Destination.Conference.Call, bottomSheetState: SheetState) {
        VideoChatCallScreen(args = destination)
    }
}
