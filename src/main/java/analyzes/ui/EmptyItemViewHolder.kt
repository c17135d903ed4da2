/*
 * A RecyclerView holder built on an EmptyItemBinding root; it neither keeps the binding nor binds
 * anything.
 */
package analyzes.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.EmptyItemBinding

public class EmptyItemViewHolder(
    binding: EmptyItemBinding,
) : RecyclerView.ViewHolder(binding.root)
