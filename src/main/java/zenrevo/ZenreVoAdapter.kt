/*
 * Feeds ZenreVoViewModel items into TreatmentPlanViewHolder rows, each bound with the membership
 * status given at construction. The adapter passes itself as every row's callbacks. Its
 * onItemClick, also reached from onPositionClick, forwards the model to the callbacks given to the
 * constructor. Items are keyed by id and are never selectable.
 */
package zenrevo

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import membership.EmcMembershipStatus
import recycler.AdapterItemActions
import recycler.BaseRecyclerAdapter

class ZenreVoAdapter(context: Context, callbacks: ZenreVoCallbacks, private val emcMembershipStatus: EmcMembershipStatus) :
    BaseRecyclerAdapter<ZenreVoViewModel, ZenreVoViewModel>(context, callbacks),
    AdapterItemActions,
    ZenreVoCallbacks {

    override val itemIdSelector: (ZenreVoViewModel) -> Long = { it.id }

    override fun onPositionClick(position: Int) {
        val item = getItem(position)
        onItemClick(item)
    }

    override fun onItemSelected(position: Int) {}

    override fun isItemSelectable(position: Int): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val treatmentPlan = getItem(position)
        // onCreateViewHolder builds every view type as a TreatmentPlanViewHolder, so this cast
        // holds for all positions.
        val orderHolder = holder as TreatmentPlanViewHolder
        orderHolder.bind(treatmentPlan, this, emcMembershipStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TreatmentPlanViewHolder.create(inflater, parent)
    }

    override fun onItemClick(model: ZenreVoViewModel) {
        // The cast is to a nullable type, so a null callbacks value quietly drops the click.
        val callbacks = this.callbacks as ZenreVoCallbacks?
        if (callbacks != null) {
            callbacks.onItemClick(model)
        }
    }
}
