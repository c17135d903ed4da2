/*
 * A zero-argument callback that dispatches Retry to the view model; PdfViewerContent remembers one
 * per view model for its error content.
 */
package ui.pdfviewer

import presentation.PdfViewerViewModel
import presentation.PdfViewerViewModel.Ui.Action as PdfViewerAction

class RetryAction(
    private val viewModel: PdfViewerViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(PdfViewerAction.Retry)
    }
}
