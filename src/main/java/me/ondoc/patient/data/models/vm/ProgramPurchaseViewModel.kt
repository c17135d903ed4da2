package me.ondoc.patient.data.models.vm

import android.content.Context
import programs.R
import recycler.TypedItem

/**
 * A purchase option's row: bought online in the app ([viewType] 555000, with a buy button) or at
 * the clinic (555001); the price before and after the discount.
 */
class ProgramPurchaseViewModel(
    override val id: Long,
    override val viewType: Int,
    val title: String?,
    private val fullPrice: Double,
    private val price: Double,
    private val currency: String,
) : TypedItem {
    val fullPriceText: String get() = "%.0f %s".format(fullPrice, currency)

    /** The price to pay, with the discount from the full price when there is one. */
    fun getDiscountText(context: Context): String =
        if (price < fullPrice) context.getString(R.string.program_purchase_discount, "%.0f %s".format(price, currency), ((fullPrice - price) * 100 / fullPrice).toInt())
        else "%.0f %s".format(price, currency)

    fun getBuyText(context: Context): String = context.getString(R.string.program_purchase_buy, "%.0f %s".format(price, currency))

    companion object {
        const val ONLINE = 555000
        const val OFFLINE = 555001
    }
}
