package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import ui.pdfviewer.PdfViewerScreen as renderPdfViewer

/**
 * The import alias is needed because this function has the same name as the viewer it renders.
 */
@Composable
internal fun PdfViewerScreen(
    destination: Destination.Documents.PdfViewer,
    bottomSheetState: a3_2,
) {
    renderPdfViewer(
        destination = destination,
    )
}
