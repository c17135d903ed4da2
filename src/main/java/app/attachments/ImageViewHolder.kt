/*
 * Renders one uploaded image as a thumbnail in a RecyclerView. In micro mode, the constructor
 * resizes the thumbnail once and draws a rounded overlay over it. bind forwards thumbnail taps and
 * shows the delete button only for attached items. It then loads the preview with a corner radius
 * chosen by the same micro flag.
 */
package app.attachments

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableRes
import databinding.ImageItemBinding
import documents.R
import images.load
import model.AttachedFilesChange
import model.UploadedListItem
import uikit.DimenRes

internal class ImageViewHolder(
    private val isMicroView: Boolean,
    val binding: ImageItemBinding,
    val onFileClicked: (AttachedFilesChange) -> Unit,
    val onImageRemoved: (UploadedListItem.Image) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This runs once per holder, and bind does not undo it, so every reused bind keeps the micro
     * size and overlay.
     */
    init {
        if (isMicroView) {
            val sizeParams: ViewGroup.MarginLayoutParams =
                binding.ivThumb.layoutParams as ViewGroup.MarginLayoutParams
            sizeParams.width =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_image_micro_size)
            sizeParams.height =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_image_micro_size)
            binding.ivThumb.layoutParams = sizeParams

            // The foreground is drawn on top of the loaded image, and it uses the same drawable as
            // the micro placeholder tile.
            binding.ivThumb.foreground =
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_documents_rounded_micro)
        }
    }

    fun bind(item: UploadedListItem.Image) {
        // Only the thumbnail is clickable here, whereas FileViewHolder listens on its whole root.
        binding.ivThumb.setOnClickListener {
            onFileClicked(item)
        }
        if (item.isAttached) {
            binding.ivDeleteFile.setOnClickListener { onImageRemoved(item) }
            binding.ivDeleteFile.visibility = View.VISIBLE
        } else {
            binding.ivDeleteFile.visibility = View.GONE
        }
        // The radius follows the thumbnail size, so micro thumbnails get their own smaller-size
        // radius.
        val radius =
            if (isMicroView) DimenRes.uikit_upload_image_micro_radius else DimenRes.uikit_button_radius
        // The unnamed third argument sits between named ones, which Kotlin accepts only because it
        // is in its declared position.
        binding.ivThumb.load(
            model = item.previewUrl,
            errorRes = DrawableRes.image_stub,
            true,
            cornerRadius = radius,
        )
    }
}
