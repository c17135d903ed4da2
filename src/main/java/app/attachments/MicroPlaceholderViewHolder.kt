/*
 * Holds an empty placeholder tile in the attachments list. It has no bind, so every position it
 * fills looks the same. In micro mode, it takes the micro image size and rounded overlay so it
 * lines up with micro ImageViewHolder thumbnails. Otherwise it keeps the layout's own size.
 */
package app.attachments

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.MicroPlaceholderBinding
import documents.R
import uikit.DimenRes

internal class MicroPlaceholderViewHolder(isMicroView: Boolean, binding: MicroPlaceholderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        if (isMicroView) {
            // The cast throws ClassCastException if the placeholder's parent does not supply
            // margin layout params.
            val params: ViewGroup.MarginLayoutParams = binding.placeholder.layoutParams as ViewGroup.MarginLayoutParams
            params.width =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_image_micro_size)
            params.height =
                binding.root.resources.getDimensionPixelOffset(DimenRes.uikit_upload_image_micro_size)
            binding.placeholder.layoutParams = params
            binding.placeholder.foreground =
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_documents_rounded_micro)
        }
    }
}
