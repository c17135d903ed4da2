/*
 * Draws the top-bar actions for one content state: a share button when the state is Ready, and
 * nothing while it is Loading or Empty.
 */
package ui.pdfviewer

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import presentation.PdfViewerContentState

@Composable
internal fun NavigationActionsContent(
    targetState: PdfViewerContentState,
    state: PdfViewerContentState,
    host: Context,
) {
    // The branch follows targetState, the crossfade frame's state, but the share action is built
    // from the current state and rebuilt when state or host changes, so a fading-out Ready frame
    // shares nothing once state leaves Ready.
    when (targetState) {
        is PdfViewerContentState.Ready -> IconButton(
            onClick = remember(state, host) { ShareFileAction(state, host) },
        ) {
            Icon(Icons.Default.Share, contentDescription = null)
        }
        PdfViewerContentState.Loading,
        PdfViewerContentState.Empty -> Unit
    }
}
