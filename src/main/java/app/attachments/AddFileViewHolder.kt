/*
 * Holder for the add-file tile; a tap on its addFile view calls the callback registered once at
 * creation.
 */
package app.attachments

import androidx.recyclerview.widget.RecyclerView
import databinding.AddFileBinding

class AddFileViewHolder(
    binding: AddFileBinding,
    private val onAddNewFileClicked: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.addFile.setOnClickListener { onAddNewFileClicked() }
    }
}
