/*
 * Fills one preparation row, using the analysis description as the heading and the preparation
 * text, converted from HTML to styled text, as the body.
 */
package app.list.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.htmlToStyledText
import app.list.items.AnalysisListItem
import me.ondoc.patient.features.analyzes.databinding.ItemPreparationBinding

internal class PreparationViewHolder(
    private val binding: ItemPreparationBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(analysis: AnalysisListItem.PreparationItem) {
        with(binding) {
            tvPreparationName.text = analysis.data.info.description
            tvPreparationDescription.text =
                analysis.data.info.preparation?.let { htmlToStyledText(it) }
            // The body is hidden when preparation is null, empty or only whitespace.
            tvPreparationDescription.isVisible =
                !analysis.data.info.preparation.isNullOrBlank()
        }
    }
}
