/*
 * Row holder for a group of attachments that hosts a nested list driven by its own
 * AttachmentPreviewAdapter. The adapter is created once per holder and receives each group's items
 * on bind.
 */
package app.attachments

import androidx.recyclerview.widget.RecyclerView
import common.DimenRes
import databinding.FilesBinding
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem

class FilesViewHolder(
    isMicroView: Boolean,
    binding: FilesBinding,
    onAddNewFileClicked: () -> Unit,
    onFileClicked: (AttachedFilesChange) -> Unit,
    onImageRemoved: (UploadedListItem.Image) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val filesView = binding.files
    private var adapter = AttachmentPreviewAdapter(
        isMicroView,
        onAddNewFileClicked,
        onFileClicked,
        onImageRemoved
    )

    init {
        // In micro view only the top padding becomes the half margin; left, right and bottom
        // padding stay as inflated.
        if (isMicroView) {
            val verticalMargin = filesView.resources.getDimensionPixelOffset(DimenRes.margin_half)
            filesView.setPadding(
                filesView.paddingLeft, verticalMargin,
                filesView.paddingRight, filesView.paddingBottom
            )
        }
        filesView.adapter = adapter
    }

    fun bind(model: AttachedListItem.Group) {
        // A recycled holder keeps the same adapter and only swaps its list contents.
        adapter.submitList(model.items)
    }
}
