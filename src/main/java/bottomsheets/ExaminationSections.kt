package bottomsheets

import android.widget.Button
import viewmodels.ConclusionViewModel
import viewmodels.DownloadImagesViewModel
import views.hide
import views.show

/** The pictures' section: its button copies their addresses; hidden while there are none. */
fun Button.renderDownloadImages(state: DownloadImagesViewModel.State, viewModel: DownloadImagesViewModel) {
    if (state.imageUrls.isEmpty()) hide() else show()
    setOnClickListener { viewModel.copyLinks(context) }
}

/** The conclusion's section: its button shares the conclusion; hidden while there is none. */
fun Button.renderConclusion(state: ConclusionViewModel.State, viewModel: ConclusionViewModel) {
    if (state.conclusion.isNullOrEmpty()) hide() else show()
    setOnClickListener { viewModel.share(context) }
}
