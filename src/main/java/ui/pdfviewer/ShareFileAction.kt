/*
 * A click handler that opens a chooser for the Ready state's file with the PDF content type, and
 * does nothing otherwise.
 */
package ui.pdfviewer

import android.content.Context
import mime.pdfContentType
import presentation.PdfViewerContentState
import resources.R
import sharing.openFileWithChooser

class ShareFileAction(
    private val state: PdfViewerContentState,
    private val context: Context,
) : () -> Unit {

    /**
     * It uses the state captured at construction, so callers rebuild it when state changes.
     */
    override fun invoke() {
        (state as? PdfViewerContentState.Ready)?.file()?.let { file ->
            context.openFileWithChooser(
                file,
                pdfContentType(),
                R.string.intent_chooser_title,
            )
        }
    }
}
