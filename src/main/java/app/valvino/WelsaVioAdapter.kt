/*
 * Binds typed items to header, clinic or specialization view holders, picked by each item's
 * viewType. Clinic and specialization selections are passed on to the callbacks the adapter was
 * given. A display flag held by the adapter is passed to every clinic row, and changing the flag
 * rebinds the whole list.
 */
package app.valvino

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import me.ondoc.patient.data.models.vm.HeaderListViewModel
import me.ondoc.patient.data.models.vm.SpecializationViewModel
import recycler.BaseRecyclerAdapter
import recycler.TypedItem
import app.ui.viewholders.HeaderViewHolder
import app.ui.viewholders.SpecializationViewHolder
import clinics.ClinicCallbacks
import clinics.ClinicViewHolder

class WelsaVioAdapter(
    context: Context,
    callbacks: WelsaVioCallbacks
) : BaseRecyclerAdapter<TypedItem, Unit>(context, callbacks), WelsaVioCallbacks {

    override fun getViewType(position: Int): Int = getItem(position).viewType

    /**
     * Item ids are taken directly from each TypedItem's id.
     */
    override val idSelector: (TypedItem) -> Long = { it.id }

    // View types: 0 - header, 200 - clinic, 500 - specialization
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item.viewType) {
            0 -> (holder as HeaderViewHolder).bind(item as HeaderListViewModel)
            // The safe cast passes null to the clinic row when callbacks is not a ClinicCallbacks.
            200 -> (holder as ClinicViewHolder).bind(item as ClinicListViewModel, displayFlag, callbacks as? ClinicCallbacks)
            // The adapter passes itself as the specialization callback, so taps come back through
            // onSpecializationSelected below.
            500 -> (holder as SpecializationViewHolder).bind(item as SpecializationViewModel, this)
            else -> throw IllegalArgumentException("Unexpected view type: ${item.viewType}")
        }
    }

    /**
     * These viewType values must match the ones in onBindViewHolder, and an unknown value throws
     * in both places.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> HeaderViewHolder.create(context, parent)
        200 -> ClinicViewHolder.create(context, parent)
        500 -> SpecializationViewHolder.create(context, parent)
        else -> throw IllegalArgumentException("Unexpected view type: $viewType")
    }

    private var displayFlag = false

    fun setDisplayFlag(value: Boolean) {
        displayFlag = value
        // Every row is redrawn because displayFlag is only read when a clinic row is bound.
        notifyDataSetChanged()
    }

    override fun onClinicSelected(clinicId: Long) {
        ((callbacks as WelsaVioCallbacks?)
            ?.onClinicSelected(clinicId)
        )
    }

    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        ((callbacks as WelsaVioCallbacks?)
            ?.onSpecializationSelected(specialization)
        )
    }

}
