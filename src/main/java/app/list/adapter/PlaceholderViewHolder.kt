/*
 * Holds a placeholder layout's root view; it binds no data and keeps no binding reference.
 */
package app.list.adapter

import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.features.analyzes.databinding.PlaceholderBinding

internal class PlaceholderViewHolder(
    binding: PlaceholderBinding
) : RecyclerView.ViewHolder(binding.root)
