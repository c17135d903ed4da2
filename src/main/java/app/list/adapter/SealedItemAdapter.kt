/*
 * Turns SealedItem values into RecyclerView rows, using each variant's position among its sealed
 * parent's subclasses as its view type. onCreateViewHolder builds a holder for that type: order
 * rows get the click callback and the time-zone and locale providers, retry rows get the retry
 * callback, and loading rows get a placeholder. onBindViewHolder fills in only order rows.
 */
package app.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.SharedElement
import app.ui.TimeZoneProvider
import base.BaseAdapter
import base.LocaleProvider
import callbacks.BinaryFunction
import databinding.OrderBinding
import databinding.PlaceholderBinding
import holders.RetryViewHolder
import items.SealedItem
import kotlin.reflect.full.superclasses
import orders.OrderInfo
import widgets.RetryBinding
import kotlin.Unit

class SealedItemAdapter(
    private val orderClicked: BinaryFunction<OrderInfo, SharedElement, Unit>,
    private val onPageLoadRetryClicked: Function0<Unit>,
    private val tzProvider: TimeZoneProvider,
    private val localeProvider: LocaleProvider,
) : BaseAdapter<SealedItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every branch recomputes its index by reflection. An unknown view type throws instead of
        // falling back to some default holder.
        return when (viewType) {
            sealedIndex<SealedItem.Order>() ->
                OrderViewHolder(orderClicked, tzProvider, localeProvider, OrderBinding.inflate(inflater, parent, false))
            sealedIndex<SealedItem.Loading>() ->
                PlaceholderViewHolder(PlaceholderBinding.inflate(inflater, parent, false))
            sealedIndex<SealedItem.Retry>() ->
                RetryViewHolder(RetryBinding.inflate(inflater, parent, false), onPageLoadRetryClicked)
            else -> error(
                "Unexpected viewType: $viewType, available: ${sealedIndex<SealedItem.Order>()}, ${sealedIndex<SealedItem.Loading>()}"
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: SealedItem
    ) {
        when (item) {
            is SealedItem.Order -> (holder as OrderViewHolder).bind(item)
            SealedItem.Retry, SealedItem.Loading -> {
                // Nothing to show
            }
        }
    }
}

// Position of T among the sealed subclasses of its sealed parent, used as the view type
private inline fun <reified T : Any> sealedIndex(): Int {
    val kClass = T::class
    // Only direct superclasses are checked, and the first sealed one wins. A type with no sealed
    // superclass fails here.
    val subclasses = kClass.superclasses.firstOrNull { it.isSealed }?.sealedSubclasses
        ?: error("Class $kClass is not a sealed sub class, but has following superclasses: ${kClass.superclasses}")
    // For example, if the subclasses were listed as Order, Loading, Retry, the view types would be
    // 0, 1 and 2.
    return subclasses.indexOf(kClass)
}
