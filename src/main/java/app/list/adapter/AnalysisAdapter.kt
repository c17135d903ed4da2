/*
 * Turns analysis list items into two kinds of rows: analysis cards and preparation notes.
 * onCreateViewHolder picks a holder from the view type, which is the item class's index among
 * AnalysisListItem's sealed subclasses. onBindViewHolder then casts the holder back by the item's
 * class, so both steps must pair each class with the same holder.
 */
package app.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.SharedElement
import app.list.items.AnalysisListItem
import app.functions.ViewBinder
import app.common.BaseItemAdapter
import me.ondoc.patient.features.analyzes.databinding.ItemAnalysisBinding
import me.ondoc.patient.features.analyzes.databinding.ItemPreparationBinding

/**
 * The click callback is handed unchanged to each analysis holder; preparation rows take no click.
 */
internal class AnalysisAdapter(
    private val analysisClicked: ViewBinder<Long, Boolean, SharedElement, Unit>
) : BaseItemAdapter<AnalysisListItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View types are the positions of the item classes among the sealed subclasses
        return when (viewType) {
            // For example, if AnalysisItem sits at index 0, viewType 0 inflates an analysis card.
            AnalysisListItem::class.sealedSubclasses.indexOf(AnalysisListItem.AnalysisItem::class) -> {
                AnalysisViewHolder(analysisClicked, ItemAnalysisBinding.inflate(inflater, parent, false))
            }
            AnalysisListItem::class.sealedSubclasses.indexOf(AnalysisListItem.PreparationItem::class) -> {
                PreparationViewHolder(ItemPreparationBinding.inflate(inflater, parent, false))
            }
            else -> error(
                "Unexpected viewType: $viewType, available: " +
                    "${AnalysisListItem::class.sealedSubclasses.indexOf(AnalysisListItem.AnalysisItem::class)}, " +
                    "${AnalysisListItem::class.sealedSubclasses.indexOf(AnalysisListItem.PreparationItem::class)}, "
            )
        }
    }

    /**
     * Each cast holds only if the holder was created for the same item class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: AnalysisListItem) {
        when (item) {
            is AnalysisListItem.AnalysisItem -> {
                (holder as AnalysisViewHolder).bind(item)
            }
            is AnalysisListItem.PreparationItem -> {
                (holder as PreparationViewHolder).bind(item)
            }
        }
    }
}
