/*
 * A zero-argument callback that dispatches Dismiss to the viewer's view model and is remembered as
 * the back-icon handler.
 */
package ui.pdfviewer

import presentation.PdfViewerViewModel
import presentation.PdfViewerViewModel.Ui.Action as PdfViewerAction

class DismissCallback(
    private val viewModel: PdfViewerViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(PdfViewerAction.Dismiss)
    }
}
