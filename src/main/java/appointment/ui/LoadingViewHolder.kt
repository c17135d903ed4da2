/*
 * Wraps an inflated loading item's root view as a RecyclerView holder, without binding logic.
 */
package appointment.ui

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import u40.ItemLoadingBinding

class LoadingViewHolder(
    binding: ItemLoadingBinding,
) : ViewHolder(binding.root)
