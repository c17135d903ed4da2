/*
 * Wraps an inflated error item's root view as a RecyclerView holder, without binding logic.
 */
package appointment.ui

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import u40.ItemErrorBinding

class ErrorViewHolder(
    binding: ItemErrorBinding,
) : ViewHolder(binding.root)
