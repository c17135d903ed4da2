/*
 * Lists a vaccination's intakes as plain text rows followed by an add row; setItems replaces the
 * list and redraws every row, and destroy drops the callbacks so later taps do nothing.
 */
package vaccination.edit

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dates.toReadableFormat
import java.util.Date
import me.ondoc.data.models.local.LocalVaccineIntakeModel
import session.ClinicSession

/**
 * The vaccination's intakes, one row each (tap: pick its date, long tap: remove), and a last row
 * that adds one.
 */
class DirectionsView(
    private val activity: Activity,
    private var callbacks: IntakeCallbacks?,
) : RecyclerView.Adapter<DirectionsView.Holder>() {

    private val items = ArrayList<LocalVaccineIntakeModel>()

    fun setItems(intakes: List<LocalVaccineIntakeModel>) {
        items.clear()
        items.addAll(intakes)
        notifyDataSetChanged()
    }

    fun destroy() {
        callbacks = null
    }

    /**
     * The extra position is the add row: with two intakes there are three rows, where positions 0
     * and 1 are intakes and 2 adds one.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView as TextView
        if (position == items.size) {
            view.text = "+"
            view.setOnClickListener { callbacks?.onIntakeAddRequested() }
            // A recycled intake row would otherwise keep its long-tap listener, so the listener is
            // cleared here.
            view.setOnLongClickListener(null)
            return
        }
        val time = items[position].time
        view.text = time?.let { Date(it).toReadableFormat(ClinicSession.appTimeZone()) } ?: ""
        // The position is read when the row is tapped, not when it is bound; the time passed is
        // the one read at bind.
        view.setOnClickListener { callbacks?.onIntakeTimeSet(holder.bindingAdapterPosition, time) }
        view.setOnLongClickListener { callbacks?.onIntakeDeleteRequested(holder.bindingAdapterPosition); true }
    }

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)
}
