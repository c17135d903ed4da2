/*
 * A RecyclerView holder built on a PlaceholderBinding root; it neither keeps the binding nor binds
 * anything.
 */
package analyzes.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.PlaceholderBinding

public class PlaceholderViewHolder(
    binding: PlaceholderBinding,
) : RecyclerView.ViewHolder(binding.root)
