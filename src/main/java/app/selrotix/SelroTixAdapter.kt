/*
 * Drives the telemedicine list. It picks a view type for each TypedItem, creates and binds one of
 * three holders for the known type codes, and passes itself to every holder as its callbacks.
 * Holder actions land in its SelroTixCallbacks methods, which forward them to the callbacks given
 * to the constructor.
 */
package app.selrotix

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.DrabeBexActionsViewHolder
import app.ui.viewholders.DrabeBexCallbacks
import app.ui.viewholders.DrabeBexViewHolder
import app.ui.viewholders.program.OnlineConsultationsViewHolder
import app.ui.viewholders.program.OnlineConsultationsViewHolderCallbacks
import me.ondoc.patient.data.models.DrabeBexStatus
import me.ondoc.patient.data.models.vm.DrabeBexViewModel
import recycler.BaseRecyclerAdapter
import recycler.TypedItem

class SelroTixAdapter(
    context: Context,
    callbacks: SelroTixCallbacks,
) : BaseRecyclerAdapter<TypedItem, Unit>(context, callbacks), SelroTixCallbacks {

    /**
     * Each item's identity is its own TypedItem id, which may be null.
     */
    override val idSelector: (TypedItem) -> Long? = { it.id }

    /**
     * A DrabeBexViewModel in PENDING_DOCTOR or IN_PROGRESS gets 9201 whatever its own viewType is,
     * and every other item keeps item.viewType. For example, an IN_PROGRESS item gets the actions
     * holder, while an item in any other status whose viewType is 9200 gets DrabeBexViewHolder.
     */
    override fun getViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is DrabeBexViewModel -> {
                when (item.status) {
                    // second opinions that are still open use the layout with actions
                    DrabeBexStatus.PENDING_DOCTOR,
                    DrabeBexStatus.IN_PROGRESS -> 9201
                    else -> item.viewType
                }
            }
            else -> {
                item.viewType
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Types 8806 and 9200 bind only the adapter as callbacks and do not receive the item. Type
        // 9201 casts the item to DrabeBexViewModel, which holds for the items getViewType routes
        // there. Any other type throws.
        when (getItemViewType(position)) {
            8806 -> {
                (holder as OnlineConsultationsViewHolder).bind(this)
            }
            9200 -> {
                (holder as DrabeBexViewHolder).bind(this)
            }
            9201 -> {
                (holder as DrabeBexActionsViewHolder).bind(item as DrabeBexViewModel, this)
            }
            else -> {
                throw IllegalArgumentException("Unexpected view type: ${item.viewType}")
            }
        }
    }

    /**
     * Only these three codes can be created, so getViewType must return nothing else or creation
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            8806 -> OnlineConsultationsViewHolder.create(context, parent)
            9200 -> DrabeBexViewHolder.create(context, parent)
            9201 -> DrabeBexActionsViewHolder.create(context, parent)
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    /**
     * The cast here is non-null. The forwards below use a nullable cast and do nothing when
     * callbacks is null.
     */
    override fun onShowDoctorsClick() {
        (callbacks as OnlineConsultationsViewHolderCallbacks).onShowDoctorsClick()
    }

    override fun onCreateDrabeBex() {
        (callbacks as DrabeBexCallbacks?)?.onCreateDrabeBex()
    }

    override fun onCancel() {
        (callbacks as DrabeBexCallbacks?)?.onCancel()
    }

    override fun onChat(doctorId: Long) {
        (callbacks as DrabeBexCallbacks?)?.onChat(doctorId)
    }

    override fun onOpenChat(doctorId: Long) {
        (callbacks as DrabeBexCallbacks?)?.onOpenChat(doctorId)
    }
}
