/*
 * Adapts sender models into a list whose row 0 is a fixed header and whose other rows are sender
 * switches. Switch changes come in through the adapter acting as SenderAdapterCallbacks and go on
 * to the callbacks given at construction. A section label shows on row 1 and wherever a clinic row
 * follows a doctor row.
 */
package ui.notifications.senders

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.SenderModel
import recycler.BaseRecyclerAdapter

class SenderAdapter : BaseRecyclerAdapter<SenderModel, SenderModel>, SenderAdapterCallbacks {

    val isEnabled: Boolean
        get() = enabled
    override val itemIdSelector: Function1<SenderModel, Long> = { sender -> sender.id }

    // The first row is the static header.
    override fun hasHeader(): Boolean = true

    private var enabled: Boolean = true

    constructor(context: Context, callbacks: SenderAdapterCallbacks) : super(context, callbacks)

    override fun onClinicEnabledChanged(clinicId: Long, state: Boolean) {
        (callbacks as SenderAdapterCallbacks).onClinicEnabledChanged(clinicId, state)
    }

    override fun onDoctorEnabledChanged(doctorId: Long, state: Boolean) {
        (callbacks as SenderAdapterCallbacks).onDoctorEnabledChanged(doctorId, state)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 is the static header row
        if (position == 0) {
            return
        }
        val viewModel = getItem(position)
        (holder as? SenderViewHolder?)?.apply { bind(viewModel, this@SenderAdapter, shouldShowHeader(position)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_TOP)
            HeaderViewHolder.create(inflater, parent)
        else
            SenderViewHolder.create(inflater, parent)
    }

    // A section header is shown on the first item and where clinics follow doctors
    fun shouldShowHeader(position: Int): Boolean {
        // Row 1 is the first sender, so it always gets a label. For example, a doctor at row 3
        // after a doctor at row 2 gets none, and a clinic at row 5 after a doctor at row 4 gets
        // the clinics label.
        if (position == 1) {
            return true
        }
        val item = getItem(position)
        return item.clinic != null && getItem(position - 1).doctor != null
    }

    companion object {

        private val VIEW_TYPE_TOP = -1
    }
}
