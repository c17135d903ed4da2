/*
 * Binds a clinic row in a selection list: the name, the selected-state colouring and an optional
 * subways line. Row taps are reported through onSelected. The accent colour comes from the
 * injected ThemeConfig and is resolved against the row's context on every bind.
 */
package analyzes.ui

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import common.applyColorState
import core.StringRes
import core.ThemeConfig
import databinding.ClinicItemBinding
import selection.ClinicSelection
import androidx.core.content.ContextCompat

internal class ClinicItemViewHolder(
    private val binding: ClinicItemBinding,
    private val onSelected: (ClinicSelection.ClinicItem) -> Unit,
    private val overloadedThemeProvider: ThemeConfig,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ClinicSelection.ClinicItem) = with(binding) {
        root.setOnClickListener {
            onSelected(item)
        }
        tvClinicName.text = item.name()
        applyColorState(
            tvClinicName to ivSelected,
            item.isSelected(),
            ContextCompat.getColor(binding.root.context, overloadedThemeProvider.accentColor()),
        )
        // Visibility is set in both branches, so a recycled row does not keep the hidden or shown
        // state of a previous item.
        if (item.subways().isEmpty()) {
            tvSubways.isGone = true
        } else {
            tvSubways.isVisible = true
            tvSubways.text = root.resources.getString(
                StringRes.subway_format,
                item.subways().joinToString(", "),
            )
        }
    }
}
