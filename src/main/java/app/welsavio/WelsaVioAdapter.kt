/*
 * Shows a mixed list of typed items, choosing one of four holder kinds by each item's viewType.
 * The same view type numbers are used in onCreateViewHolder and onBindViewHolder, and
 * getItemViewType returns the item's own value, so each item always reaches the holder that fits
 * it. The adapter is also a WelsaVioCallbacks. Specialization and recent search holders report to
 * the adapter, which passes their events on to the callbacks given at construction. Clinic holders
 * get those callbacks directly. The showSubways flag is shared by every clinic row.
 */
package app.welsavio

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import me.ondoc.patient.data.models.vm.HeaderListViewModel
import me.ondoc.patient.data.models.vm.RecentSearchViewModel
import me.ondoc.patient.data.models.vm.SpecializationViewModel
import app.ui.viewholders.HeaderViewHolder
import app.ui.viewholders.RecentSearchViewHolder
import app.ui.viewholders.SpecializationViewHolder
import recycler.BaseRecyclerAdapter
import recycler.TypedItem
import ul0.ClinicListCallbacks
import ul0.ClinicListViewHolder

class WelsaVioAdapter(context: Context, callbacks: WelsaVioCallbacks) :
    BaseRecyclerAdapter<TypedItem, Unit>(context, callbacks), WelsaVioCallbacks {

    /**
     * Read at bind time for every clinic row and changed only through setShowSubways.
     */
    private var showSubways = false

    override val itemIdSelector: (TypedItem) -> Long = { it.id }

    /**
     * The numbers here must match the branches in onBindViewHolder; any other view type throws
     * rather than creating a holder that could not be bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 ->
                HeaderViewHolder.create(inflater, parent)
            200 ->
                ClinicListViewHolder.create(context, parent)
            500 ->
                SpecializationViewHolder.create(inflater, parent)
            501 ->
                RecentSearchViewHolder.create(inflater, parent)
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * The casts assume the item's class matches its viewType; a mismatch throws a
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item.viewType) {
            0 ->
                (holder as HeaderViewHolder).bind(item as HeaderListViewModel)
            // The safe cast passes null instead of throwing if the stored callbacks are not a
            // ClinicListCallbacks.
            200 ->
                (holder as ClinicListViewHolder).bind(item as ClinicListViewModel, showSubways, callbacks as? ClinicListCallbacks)
            // The holder is given this adapter, so a selection goes through the forwarding
            // overrides below.
            500 ->
                (holder as SpecializationViewHolder).bind(item as SpecializationViewModel, this)
            501 ->
                (holder as RecentSearchViewHolder).bind(item as RecentSearchViewModel, this)
            else ->
                throw IllegalArgumentException("Unexpected view type: ${item.viewType}")
        }
    }

    /**
     * Rebinds every row, so clinic rows already on screen also pick up the new flag.
     */
    fun setShowSubways(showSubways: Boolean) {
        this.showSubways = showSubways
        notifyDataSetChanged()
    }

    /**
     * Casting to a nullable type means a selection is silently dropped when no callbacks are set.
     */
    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        (callbacks as WelsaVioCallbacks?)?.onSpecializationSelected(specialization)
    }

    override fun onClinicSelected(clinicId: Long) {
        (callbacks as WelsaVioCallbacks?)?.onClinicSelected(clinicId)
    }

    override fun onQuerySelected(query: String) {
        (callbacks as WelsaVioCallbacks?)?.onQuerySelected(query)
    }

}
