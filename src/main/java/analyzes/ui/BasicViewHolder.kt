/*
 * A RecyclerView holder built on the root of a BasicItemBinding; it keeps the binding but binds no
 * data.
 */
package analyzes.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.BasicItemBinding

public class BasicViewHolder(
    private val binding: BasicItemBinding,
) : RecyclerView.ViewHolder(binding.root)
