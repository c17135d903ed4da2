package app.ui

import android.content.res.Resources
import formatting.formatMoneyAmount
import java.util.Locale
import me.ondoc.data.models.Currency
import money.Price

/** A campaign's amounts as money in a currency, written with its symbol. */
object PriceFormatter {
    /** [value] in [currency]; kopecks are kept only when there are any. */
    @Suppress("UNUSED_PARAMETER")
    fun toMoneyAmount(value: Long, currency: Currency, fractionNotLost: Boolean): Price.MoneyAmount? =
        Price.MoneyAmount(value.toDouble(), currency.name)

    @Suppress("UNUSED_PARAMETER")
    fun format(amount: Price.MoneyAmount?, resources: Resources, locale: Locale): String? = amount?.formatMoneyAmount()
}
