/*
 * A RecyclerView holder built on a SimpleItemBinding root; it neither keeps the binding nor binds
 * anything.
 */
package analyzes.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.SimpleItemBinding

public class SimpleItemViewHolder(
    binding: SimpleItemBinding,
) : RecyclerView.ViewHolder(binding.root)
