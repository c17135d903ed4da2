/*
 * Nested adapter inside a Group row that shows uploaded items as an add-file tile, an in-progress
 * placeholder or an image preview. The holder is chosen from the item's sealed subclass index, and
 * binding does work only for images, since the other two holders show fixed content.
 */
package app.attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.BaseListAdapter
import databinding.AddFileBinding
import databinding.ImageBinding
import databinding.MicroPlaceholderBinding
import model.AttachedFilesChange
import model.UploadedListItem

class AttachmentPreviewAdapter(
    private val isMicroView: Boolean,
    private val onAddNewFileClicked: () -> Unit,
    private val onFileClicked: (AttachedFilesChange) -> Unit,
    private val onImageRemoved: (UploadedListItem.Image) -> Unit
) : BaseListAdapter<UploadedListItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when(viewType) {
        // Holders here inflate with an inflater taken from the parent's context rather than the
        // inflater passed in.
        sealedViewTypeOf<UploadedListItem.Placeholder>() -> AddFileViewHolder(
            binding = AddFileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onAddNewFileClicked = onAddNewFileClicked
        )

        sealedViewTypeOf<UploadedListItem.Uploading>() -> MicroPlaceholderViewHolder(
            isMicroView = isMicroView,
            binding = MicroPlaceholderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        sealedViewTypeOf<UploadedListItem.Image>() -> ImageViewHolder(
            isMicroView = isMicroView,
            binding = ImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onFileClicked = onFileClicked,
            onImageRemoved = onImageRemoved
        )
        else -> throw IllegalStateException("Unexpected viewType: $viewType")
    }

    /**
     * Placeholder is matched by equality, so it is a single object. The when is an expression over
     * a sealed type, so a new subclass fails to compile here until handled. The Image cast relies
     * on the holder having been created for the Image view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: UploadedListItem) = when(item) {
        UploadedListItem.Placeholder -> {}
        is UploadedListItem.Uploading -> {}
        is UploadedListItem.Image -> (holder as ImageViewHolder).bind(item = item)
    }
}
