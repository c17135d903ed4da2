package app.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attacheditems.AttachedListItem
import attacheditems.UploadedListItem

/**
 * A form's attached files: a row that adds a picture, one that adds a document where
 * [showAddButton], then each file by name with its remove button.
 */
class AttachmentListAdapter(
    private val showAddButton: Boolean,
    private val onPictureAddClick: () -> Unit,
    private val onDocumentAddClick: () -> Unit,
    @Suppress("unused") private val onImageRemoveClick: (UploadedListItem.Image) -> Unit,
    private val onDocumentRemoveClick: (AttachedListItem.Attached) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AttachedListItem> = emptyList()
    private val addRows get() = if (showAddButton) 2 else 1

    fun submitList(list: List<AttachedListItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addRows + items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(parent.context).apply { setPadding(0, 16, 32, 16) })
            addView(TextView(parent.context).apply { setPadding(0, 16, 0, 16) })
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        val name = row.getChildAt(0) as TextView
        val remove = row.getChildAt(1) as TextView
        val context = row.context
        remove.visibility = View.GONE
        when {
            position == 0 -> {
                name.text = context.getString(R.string.attachment_add_picture)
                name.setOnClickListener { onPictureAddClick() }
            }
            position < addRows -> {
                name.text = context.getString(R.string.attachment_add_document)
                name.setOnClickListener { onDocumentAddClick() }
            }
            else -> {
                val item = items[position - addRows] as? AttachedListItem.Attached ?: return
                name.text = item.fileName
                name.setOnClickListener(null)
                remove.visibility = View.VISIBLE
                remove.text = context.getString(R.string.attachment_remove)
                remove.setOnClickListener { onDocumentRemoveClick(item) }
            }
        }
    }
}
