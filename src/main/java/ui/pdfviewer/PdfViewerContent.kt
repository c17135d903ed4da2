/*
 * Chooses the body for the current content state; a Ready state hands the viewer mode, its file
 * and image, and a remembered download callback to FileContent.
 */
package ui.pdfviewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.ErrorContent
import components.Progress
import filecontent.FileContent
import me.ondoc.patient.core.navigation.Destination
import presentation.PdfViewerContentState
import presentation.PdfViewerViewModel

@Composable
internal fun PdfViewerContent(
    contentState: PdfViewerContentState,
    viewer: Destination.Documents.PdfViewer,
    viewModel: PdfViewerViewModel,
) {
    // remember(viewModel) keeps each callback instance the same across recompositions until the
    // view model changes, so child composables are not handed a new lambda each time.
    when (contentState) {
        PdfViewerContentState.Loading -> ErrorContent(remember(viewModel) { RetryAction(viewModel) })
        PdfViewerContentState.Empty -> Progress(true)
        is PdfViewerContentState.Ready -> FileContent(
            viewer.mode,
            contentState.file(),
            contentState.image(),
            remember(viewModel) { DownloadAction(viewModel) },
        )
    }
}
