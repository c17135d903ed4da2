/*
 * Binds a section header row by showing or hiding its header view from the item's isVisible flag;
 * nothing else is bound.
 */
package analyzes.ui

import analyzes.categories.filter.ActionSource
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.SectionHeaderBinding

internal class SectionHeaderViewHolder(
    private val binding: SectionHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ActionSource.SectionHeader) {
        binding.header.isVisible = item.isVisible()
    }
}
