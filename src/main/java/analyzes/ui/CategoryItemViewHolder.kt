/*
 * Binds one category filter row: a checkbox for selection, a title, and an arrow that opens or
 * closes the child categories. Each bind resets the checkbox, the arrow visibility and the arrow
 * icon from the item, and registers new click listeners that capture that item. A recycled holder
 * therefore reports taps for the item it was last bound to. Selection and expansion changes go out
 * only through the constructor callbacks, and the holder keeps no state of its own.
 */
package analyzes.ui

import analyzes.categories.filter.CategoryFilter
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.CategoryItemBinding
import res.R

internal class CategoryItemViewHolder(
    private val onCategorySelected: (CategoryFilter.CategoryItem, isChecked: Boolean) -> Unit,
    private val binding: CategoryItemBinding,
    private val openChildCategories: (CategoryFilter.CategoryItem) -> Unit,
    private val closeChildCategories: (CategoryFilter.CategoryItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(categoryItem: CategoryFilter.CategoryItem) {
        binding.cbCategory.isChecked = categoryItem.isSelected()
        binding.ivCategoryArrow.isVisible = categoryItem.hasChildren()

        binding.tvCategoryName.run {
            val title = categoryItem.title()
            setText(title.text())
            // Title taps are forwarded to the arrow's listener, so tapping the title toggles
            // expansion in the same way as tapping the arrow.
            setOnClickListener { binding.ivCategoryArrow.performClick() }
        }
        // The branch uses isExpanded as it is at tap time. The arrow icon is set in bind and
        // changed here on tap.
        binding.ivCategoryArrow.setImageResource(
            if (categoryItem.isExpanded()) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        )
        binding.ivCategoryArrow.setOnClickListener {
            if (categoryItem.isExpanded()) {
                closeChildCategories(categoryItem)
                binding.ivCategoryArrow.setImageResource(R.drawable.ic_arrow_down)
            } else {
                openChildCategories(categoryItem)
                binding.ivCategoryArrow.setImageResource(R.drawable.ic_arrow_up)
            }
        }
        // The checkbox has already toggled itself when this listener runs, so isChecked gives the
        // callback the new state.
        binding.cbCategory.setOnClickListener {
            onCategorySelected(categoryItem, binding.cbCategory.isChecked)
        }
    }
}
