/*
 * Selectable list adapter for specializations that selects each model by its id and shows it as an
 * id/name pair produced by toPair. Every row is created as a SpecializationViewHolder, so the cast
 * in bindViewHolder holds for the holders this adapter makes.
 */
package doctor.selection

import android.content.Context
import android.view.ViewGroup
import me.ondoc.data.models.SpecializationModel
import me.ondoc.data.models.toPair
import recycler.BaseViewHolder
import recycler.SelectableAdapter
import recycler.SelectionMode

class SpecializationAdapter(
        context: Context,
        selectionMode: SelectionMode,
        callbacks: SpecializationCallbacks
) : SelectableAdapter<SpecializationModel, Pair<Long, String>>(context, selectionMode, callbacks),
        SpecializationCallbacks {

    override val idSelector: (model: SpecializationModel) -> Long = { model -> model.id }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseViewHolder<Pair<Long, String>> {
        return SpecializationViewHolder.create(this.inflater, parent)
    }

    override fun bindViewHolder(holder: BaseViewHolder<Pair<Long, String>>, position: Int) {
        (holder as SpecializationViewHolder).bind(getItem(position).toPair())
    }
}
