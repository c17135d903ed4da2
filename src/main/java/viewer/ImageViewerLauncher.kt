package viewer

/** A screen that opens the picture viewer on [selectedId] among [ids]. */
interface ImageViewerLauncher {
    fun showImages(ids: LongArray, selectedId: Long)
}
