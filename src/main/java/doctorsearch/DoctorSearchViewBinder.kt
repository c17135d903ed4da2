/*
 * Shows the doctor search's rows in a RecyclerView. Each TypedItem picks its row kind through
 * viewType, onCreateViewHolder builds the matching holder, and onBindViewHolder binds by the
 * item's class. Taps go back through the adapter's callbacks, cast to the interface each row kind
 * reports to; callbacks that don't implement it get no report. setShowCity turns the clinic count
 * on doctor rows on or off and rebinds every row.
 */
package doctorsearch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.HeaderViewHolder
import app.ui.viewholders.SpecializationCallbacks
import app.ui.viewholders.SpecializationViewHolder
import java.io.Serializable
import me.ondoc.patient.data.models.vm.HeaderListViewModel
import me.ondoc.patient.data.models.vm.SpecializationViewModel
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter
import recycler.TypedItem

/** A doctor the search found: name ("Surname Name Patronymic"), specializations and clinics. */
data class FoundDoctorItem(
    override val id: Long,
    val name: String,
    val specializations: List<String>,
    val clinicIds: List<Long> = emptyList(),
) : TypedItem, Serializable {
    override val viewType: Int get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 600
    }
}

/**
 * The doctor search's rows: section headers, specializations (a tap reports the specialization to
 * [callbacks] as [SpecializationCallbacks]) and doctors (a tap asks [callbacks], as
 * [DoctorRowCallbacks], to offer the doctor's actions). With [setShowCity] a doctor's row also
 * tells how many clinics the doctor works in.
 */
class DoctorSearchViewBinder(
    context: Context,
    callbacks: AdapterCallbacks<Unit>,
) : BaseRecyclerAdapter<TypedItem, Unit>(context, callbacks), SpecializationCallbacks {

    private var showCity = false

    /**
     * Ids stay distinct across row kinds while item ids are below 1,000,000; for example, a doctor
     * with id 42 gets 600 * 1,000,000 + 42 = 600000042.
     */
    override val idFunction: ((TypedItem) -> Long) = { it.viewType * 1_000_000L + it.id }

    override fun getViewType(position: Int): Int = getItem(position).viewType

    fun setShowCity(show: Boolean) {
        showCity = show
        notifyDataSetChanged()
    }

    /**
     * Passes a specialization row's tap on to the callbacks only when they implement
     * SpecializationCallbacks; otherwise the tap is dropped.
     */
    override fun onSpecializationSelected(specialization: Triple<Long, String, List<String>?>) {
        (callbacks as? SpecializationCallbacks)?.onSpecializationSelected(specialization)
    }

    /**
     * Any view type other than these three throws IllegalArgumentException, so a new item kind
     * needs a case here and a matching branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> HeaderViewHolder.create(layoutInflater, parent)
        500 -> SpecializationViewHolder.create(layoutInflater, parent)
        FoundDoctorItem.VIEW_TYPE -> FoundDoctorViewHolder(layoutInflater.inflate(R.layout.item_found_doctor_row, parent, false))
        else -> throw IllegalArgumentException("Unexpected view type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having made the holder for this item's viewType;
        // an item of any other class is left unbound.
        when (val item = getItem(position)) {
            is HeaderListViewModel -> (holder as HeaderViewHolder).bind(item)
            is SpecializationViewModel -> (holder as SpecializationViewHolder).bind(item, this)
            is FoundDoctorItem -> (holder as FoundDoctorViewHolder).bind(item, showCity, callbacks as? DoctorRowCallbacks)
        }
    }

    private class FoundDoctorViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * Each lookup is asserted non-null, so the row layout must contain all three ids or
         * creating the holder throws.
         */
        private val name: TextView = root.findViewById(R.id.ifd_tv_name)!!
        private val specializations: TextView = root.findViewById(R.id.ifd_tv_specializations)!!
        private val clinics: TextView = root.findViewById(R.id.ifd_tv_clinics)!!

        fun bind(item: FoundDoctorItem, showCity: Boolean, callbacks: DoctorRowCallbacks?) {
            name.text = item.name
            specializations.text = item.specializations.joinToString(", ")
            // The clinic count shows only when showCity is on and the doctor has at least one
            // clinic. Its text is still set every time, with the clinic count choosing the plural
            // form.
            clinics.visibility = if (showCity && item.clinicIds.isNotEmpty()) View.VISIBLE else View.GONE
            clinics.text = itemView.resources.getQuantityString(R.plurals.doctor_search_clinics, item.clinicIds.size, item.clinicIds.size)
            // The listener is replaced on each bind, so a recycled row reports the id of the
            // doctor it now shows; without DoctorRowCallbacks the tap does nothing.
            itemView.setOnClickListener { callbacks?.showProfileActions(item.id) }
        }
    }
}
