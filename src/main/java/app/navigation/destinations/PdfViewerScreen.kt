/*
 * Renders the PDF viewer destination through ui.pdfviewer.PdfViewerScreen, which is imported as
 * renderPdfViewer so it does not clash with this function's own name.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import ui.pdfviewer.PdfViewerScreen as renderPdfViewer

@Composable
internal fun PdfViewerScreen(
    destination: Destination.Documents.PdfViewer,
    bottomSheetState: SheetState,
) {
    renderPdfViewer(
        destination = destination,
    )
}
