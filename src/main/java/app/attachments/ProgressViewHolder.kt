/*
 * Shows a file that is still uploading, using FileViewHolder's layout with the icon and delete
 * button hidden and the progress view shown. bind sets the name and then applies the placeholder
 * effect to it.
 */
package app.attachments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.FileItemBinding
import model.AttachedListItem
import placeholder.showPlaceholder

internal class ProgressViewHolder(
    val binding: FileItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.ivFileType.visibility = View.INVISIBLE

        binding.progress.visibility = View.VISIBLE

        binding.ivDeleteFile.visibility = View.INVISIBLE
    }

    fun bind(model: AttachedListItem.Uploading) {
        binding.tvFileName.text = model.name

        binding.tvFileName.showPlaceholder()
    }
}
