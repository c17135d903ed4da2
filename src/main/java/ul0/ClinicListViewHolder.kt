/*
 * Shows one clinic of a search as a row: create inflates the row layout, then bind fills its name,
 * address and subway text views from a view model and sends a tap anywhere on the row to the
 * callbacks with the clinic's id.
 */
package ul0

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.ClinicListViewModel

/** Hears a tap on a clinic row of a search. */
interface ClinicListCallbacks {
    fun onClinicSelected(clinicId: Long)
}

/** A clinic row of a search: its name, its address and city, and (when shown) its subways. */
class ClinicListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    companion object {
        fun create(context: Context, parent: ViewGroup): ClinicListViewHolder =
            ClinicListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clinic_list, parent, false))
    }

    private val name: TextView = root.findViewById<TextView>(R.id.icl_tv_name)!!
    private val address: TextView = root.findViewById<TextView>(R.id.icl_tv_address)!!
    private val subways: TextView = root.findViewById<TextView>(R.id.icl_tv_subways)!!

    fun bind(model: ClinicListViewModel, showSubways: Boolean, callbacks: ClinicListCallbacks?) {
        name.text = model.name
        // A null address or city is dropped, so a missing city leaves just the address with no
        // trailing comma, and both null give empty text.
        address.text = listOfNotNull(model.address, model.city).joinToString(", ")
        subways.text = model.subways.joinToString(", ")
        subways.visibility = if (showSubways && model.subways.isNotEmpty()) View.VISIBLE else View.GONE
        // Each bind replaces the listener, so a recycled row reports the clinic bound last; with
        // null callbacks a tap does nothing.
        itemView.setOnClickListener { callbacks?.onClinicSelected(model.id) }
    }
}
