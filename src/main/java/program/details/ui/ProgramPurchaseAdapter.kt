/*
 * Lists the purchase options of a program, one row type per purchase kind. ONLINE rows get a buy
 * button whose clicks go through this adapter to the outer callbacks. OFFLINE rows only show
 * prices.
 */
package program.details.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.ProgramPurchaseViewModel
import recycler.BaseRecyclerAdapter
import recycler.TypedItem

class ProgramPurchaseAdapter(context: Context, callbacks: ProgramPurchaseCallbacks) :
        BaseRecyclerAdapter<TypedItem, Long>(context, callbacks), ProgramPurchaseCallbacks {

    /**
     * If the callbacks are null, the selection is dropped silently.
     */
    override fun onPurchaseTypeSelected(purchaseType: Int) {
        (callbacks as ProgramPurchaseCallbacks?)?.onPurchaseTypeSelected(purchaseType)
    }

    /**
     * Stable item ids come straight from each item's id field.
     */
    override val itemIdSelector: (TypedItem) -> Long = { it.id }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the item's own viewType. Any value other than ONLINE or OFFLINE throws.
        return when (viewType) {
            ProgramPurchaseViewModel.ONLINE -> ProgramPurchaseOnlineViewHolder.create(inflater, parent)
            ProgramPurchaseViewModel.OFFLINE -> ProgramPurchaseOfflineViewHolder.create(inflater, parent)
            else -> throw IllegalArgumentException("Unexpected view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        // Items must be ProgramPurchaseViewModel instances, or the cast throws. Only online
        // holders receive callbacks, and they get the adapter itself, so their clicks pass through
        // onPurchaseTypeSelected.
        when (model.viewType) {
            ProgramPurchaseViewModel.ONLINE -> {
                holder as ProgramPurchaseOnlineViewHolder
                holder.bind(model as ProgramPurchaseViewModel, this)
            }
            ProgramPurchaseViewModel.OFFLINE -> {
                holder as ProgramPurchaseOfflineViewHolder
                holder.bind(model as ProgramPurchaseViewModel)
            }
            else -> throw IllegalArgumentException("Unexpected view type: ${model.viewType}")
        }
    }

}
