/*
 * Returns the state's class, used by the navigation bar crossfade as its content key.
 */
package ui.pdfviewer

import presentation.PdfViewerContentState

object ContentStateClassSelector : (PdfViewerContentState) -> Any {

    override fun invoke(state: PdfViewerContentState): Any = state::class
}
