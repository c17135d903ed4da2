/*
 * Draws the viewer's top-bar actions, crossfading them between content states in CUSTOM mode and
 * drawing nothing in FILE_ONLY mode.
 */
package ui.pdfviewer

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import me.ondoc.patient.core.navigation.Destination
import presentation.PdfViewerContentState

@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun NavigationBarContent(
    viewer: Destination.Documents.PdfViewer,
    state: PdfViewerContentState,
    host: Context,
) {
    // Keying the crossfade by state class means moving between two Ready states does not fade; the
    // actions only recompose with the new state.
    when (viewer.mode) {
        is Destination.Documents.PdfViewer.Mode.CUSTOM ->
            updateTransition(state, label = null).Crossfade(contentKey = ContentStateClassSelector) {
                NavigationActionsContent(it, state, host)
            }
        is Destination.Documents.PdfViewer.Mode.FILE_ONLY -> Unit
    }
}
