/*
 * Renders one document row in a RecyclerView and forwards taps to the two callbacks it is given.
 * The constructor adjusts the icon's layout once for micro mode and hides the progress view. bind
 * then sets the click handlers, the delete button, the name and the type icon for each item shown.
 */
package app.attachments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableRes
import databinding.FileItemBinding
import model.AttachedFilesChange
import model.AttachedListItem
import uikit.DimenRes

internal class FileViewHolder(
    isMicroView: Boolean,
    val binding: FileItemBinding,
    val onFileClicked: (AttachedFilesChange) -> Unit,
    val onDocumentRemoved: (AttachedListItem.Document) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The holder is reused for many items, and bind never resets these layout params, so the micro
     * sizing applies to every item it shows.
     */
    init {
        if (isMicroView) {
            val sizeParams = binding.ivFileType.layoutParams as ViewGroup.MarginLayoutParams
            sizeParams.topMargin = binding.root.resources.getDimensionPixelOffset(DimenRes.margin_half)
            sizeParams.width =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_document_micro_size)
            sizeParams.height =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_document_micro_size)
            binding.ivFileType.layoutParams = sizeParams
        }
        // ProgressViewHolder uses the same layout and shows the progress view. Here it stays
        // INVISIBLE, which keeps its space in the row.
        binding.progress.visibility = View.INVISIBLE
    }

    fun bind(model: AttachedListItem.Document) {
        binding.root.setOnClickListener { onFileClicked(model) }
        // Only attached documents can be removed. GONE also takes the delete icon out of the
        // layout.
        if (model.isAttached) {
            binding.ivDeleteFile.setOnClickListener { onDocumentRemoved(model) }
            binding.ivDeleteFile.visibility = View.VISIBLE
        } else {
            binding.ivDeleteFile.visibility = View.GONE
        }
        binding.tvFileName.text = model.name

        // The match is on exact short strings. For example, "pdf" gets the pdf icon, while
        // "application/pdf", "docx" or any other value falls through to the link icon.
        val iconRes = when (model.mimeType) {
            "xls" -> DrawableRes.ic_file_xls
            "pdf" -> DrawableRes.ic_file_pdf
            "doc" -> DrawableRes.ic_file_doc
            else -> DrawableRes.ic_file_link
        }
        binding.ivFileType.setImageResource(iconRes)
    }
}
