/*
 * Holds ten typed child views of an appointment row, each looked up once by id: texts for clinic,
 * location, subway and date, a shimmer, a calendar button with its progress bar, the ticket list
 * and two request texts.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_appointment: a clinic of a found doctor with its times. */
class ItemAppointmentBinding private constructor(
    private val rootView: View,
    val clinicName: TextView,
    val location: TextView,
    val subway: TextView,
    val date: TextView,
    val titleShimmer: View,
    val calendarBtn: View,
    val calendarProgressBar: ProgressBar,
    val ticketRecycler: RecyclerView,
    val appointmentRequest: TextView,
    val waitingListRequest: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Delegates to bind, so a freshly inflated row goes through the same ten lookups.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAppointmentBinding =
            bind(inflater.inflate(R.layout.item_appointment, parent, attachToParent))

        /**
         * Lookups run in constructor order. The six TextViews share a type, as do the plain-View
         * titleShimmer and calendarBtn, so a reordered line would compile and bind the wrong view.
         * Because titleShimmer and calendarBtn are typed as View, a view of any class fits them.
         * Any missing id throws IllegalArgumentException.
         */
        fun bind(view: View) = ItemAppointmentBinding(
            view,
            ViewCompat.requireViewById(view, R.id.clinicName),
            ViewCompat.requireViewById(view, R.id.location),
            ViewCompat.requireViewById(view, R.id.subway),
            ViewCompat.requireViewById(view, R.id.date),
            ViewCompat.requireViewById(view, R.id.titleShimmer),
            ViewCompat.requireViewById(view, R.id.calendarBtn),
            ViewCompat.requireViewById(view, R.id.calendarProgressBar),
            ViewCompat.requireViewById(view, R.id.ticketRecycler),
            ViewCompat.requireViewById(view, R.id.appointmentRequest),
            ViewCompat.requireViewById(view, R.id.waitingListRequest),
        )
    }
}
