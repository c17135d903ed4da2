/*
 * A zero-argument callback that dispatches Download to the view model and is remembered per view
 * model as the file content's download handler.
 */
package ui.pdfviewer

import presentation.PdfViewerViewModel
import presentation.PdfViewerViewModel.Ui.Action as PdfViewerAction

class DownloadAction(
    private val viewModel: PdfViewerViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(PdfViewerAction.Download)
    }
}
