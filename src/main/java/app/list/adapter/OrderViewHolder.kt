/*
 * Fills one order row from a SealedItem.Order: how many analyses it holds, where it takes place,
 * its date and number, and a status badge. It also wires a click that reports the order's data
 * with the shared element for the transition. The date is formatted in the time zone and locale
 * read from the two providers at bind time, and each view that depends on the order is set in
 * every branch because holders are reused.
 */
package app.list.adapter

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.SharedElement
import app.navigation.ui.setListItemTransition
import app.appointment.status.StatusColorMapper
import app.ui.BankOption
import app.ui.ResourcesHelper
import app.ui.TimeZoneProvider
import items.SealedItem
import app.functions.BinaryFunction
import app.resources.ColorStateListHelper
import me.ondoc.patient.libs.network.analyzes.data.models.orders.OrderStatus
import app.common.LocaleProvider
import app.common.PluralsRes
import app.common.StringRes
import app.design.R
import me.ondoc.patient.features.analyzes.databinding.ItemOrderBinding
import app.orders.model.OrderInfo
import java.util.TimeZone

@SuppressLint("SetTextI18n")
internal class OrderViewHolder(
    private val orderClicked: BinaryFunction<OrderInfo, SharedElement, Unit>,
    private val tzProvider: TimeZoneProvider,
    private val localeProvider: LocaleProvider,
    private val binding: ItemOrderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(order: SealedItem.Order) {
        with(binding) {
            // The size is passed twice: once to choose the plural form and once as the number
            // shown in the text.
            val analysesCount = binding.root.resources.getQuantityString(
                PluralsRes.analyzes_showcase_research_number,
                order.data.analyses.size,
                order.data.analyses.size
            )
            root.setListItemTransition(this@OrderViewHolder, order) { sharedElement ->
                orderClicked(order.data, sharedElement)
            }
            // Updated orders get a highlighted background; other orders clear it to null.
            if (order.data.isUpdated) {
                container.background =
                    ColorStateListHelper.getDrawable(binding.root.context, R.drawable.bg_order_updated)
            } else {
                container.background = null
            }
            tvAnalysesCount.text = analysesCount
            // A home order takes precedence over any clinic: it shows the home label, hides the
            // comment and uses the home icon.
            if (order.data.home != null) {
                tvOrderPlace.text =
                    ResourcesHelper.resourcesOf(binding).getString(StringRes.analyzes_showcase_order_home)
                tvOrderComment.isVisible = false
                ivOrderPlace.setImageResource(R.drawable.order_at_home)
            } else {
                val clinic = order.data.clinic
                if (clinic != null) {
                    tvOrderPlace.text = clinic.info.name
                    // Service names are joined with a comma and no space, so "Blood" and "Urine"
                    // become "Blood,Urine".
                    tvOrderComment.text = if (clinic.info.services.isNotEmpty()) {
                        clinic.info.services.joinToString(",") { it.name }
                    } else {
                        ""
                    }
                    tvOrderComment.isVisible = clinic.info.services.isNotEmpty()
                } else {
                    tvOrderPlace.text = ""
                    tvOrderComment.text = ""
                    tvOrderComment.isVisible = false
                }
                ivOrderPlace.setImageResource(R.drawable.order_at_clinic)
            }

            val orderDate = ResourcesHelper.resourcesOf(binding).getString(
                StringRes.analyzes_showcase_order_from, BankOption.formatDate(
                    order.data.date, TimeZone.getTimeZone(tzProvider.zoneId),
                    localeProvider.locale
                )
            )
            // Number 42 gives "# 42" and a missing number gives an empty string, so the line reads
            // the date, two spaces, then "# 42".
            val orderNumber = order.data.number?.let { "# $it" } ?: ""
            tvOrderInfo.text =
                orderDate + "  " + orderNumber

            // The mapper's first value is the badge background resource and its second is the text
            // resource; confirmed orders hide the badge.
            val statusInfo = StatusColorMapper.colorsFor(order.data.status)
            tvOrderStatus.setBackgroundResource(statusInfo.first)
            tvOrderStatus.setText(statusInfo.second)
            tvOrderStatus.isVisible = order.data.status != OrderStatus.CONFIRMED
        }
    }
}
