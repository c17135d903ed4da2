/*
 * Top-level attachment list adapter that turns each AttachedListItem into one of three row
 * holders. A Group row hosts its own nested preview list of uploaded items, an Uploading row shows
 * progress, and a Document row shows a single file. The micro-view flag and the click and remove
 * callbacks are passed down only to the holders that use them.
 */
package app.attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.BaseListAdapter
import databinding.FileBinding
import databinding.FilesBinding
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem

open class AttachmentListAdapter(
    private val isMicroView: Boolean,
    private val onAddNewFileClicked: () -> Unit,
    private val onFileClicked: (AttachedFilesChange) -> Unit,
    private val onImageRemoved: (UploadedListItem.Image) -> Unit,
    private val onDocumentRemoved: (AttachedListItem.Document) -> Unit
) : BaseListAdapter<AttachedListItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when(viewType) {
        sealedViewTypeOf<AttachedListItem.Group>() -> FilesViewHolder(
            isMicroView = isMicroView,
            binding = FilesBinding.inflate(inflater, parent, false),
            onAddNewFileClicked = onAddNewFileClicked,
            onFileClicked = onFileClicked,
            onImageRemoved = onImageRemoved
        )
        sealedViewTypeOf<AttachedListItem.Uploading>() -> ProgressViewHolder(binding = FileBinding.inflate(inflater, parent, false))
        sealedViewTypeOf<AttachedListItem.Document>() -> FileViewHolder(
            isMicroView = isMicroView,
            binding = FileBinding.inflate(inflater, parent, false),
            onFileClicked = onFileClicked,
            onDocumentRemoved = onDocumentRemoved
        )
        else -> throw IllegalStateException("Unexpected viewType: $viewType")
    }

    /**
     * Each item is cast to the type that matches its holder, which relies on the holder having
     * been created for that item's view type. A mismatch throws ClassCastException, and a holder
     * type not listed throws IllegalStateException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: AttachedListItem) {
        when (holder) {
            is FilesViewHolder -> holder.bind(model = item as AttachedListItem.Group)
            is ProgressViewHolder -> holder.bind(model = item as AttachedListItem.Uploading)
            is FileViewHolder -> holder.bind(model = item as AttachedListItem.Document)
            else -> throw IllegalStateException("Unknown ViewHolder: ${holder.javaClass.simpleName}")
        }
    }
}
