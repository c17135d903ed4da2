/*
 * Maps a content state to its class, for keying crossfades by subtype.
 */
package ui.pdfviewer

import presentation.PdfViewerContentState

object ContentStateClassMapper : (PdfViewerContentState) -> Any {

    override fun invoke(state: PdfViewerContentState): Any = state::class
}
