package files

import androidx.fragment.app.Fragment
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import mvp.BasePresenter

/** Opens a screen's attached files in the picture viewer, the chosen one first. */
class FileHandlerDelegate<V> : BasePresenter<V>() {

    fun showFiles(selectedId: Long, fileIds: LongArray) = uploadFiles(selectedId, fileIds)

    fun uploadFiles(selectedId: Long, fileIds: LongArray) {
        (view as? Fragment)?.activity?.let { ImageViewerActivity.start(it, selectedId, fileIds) }
    }
}
