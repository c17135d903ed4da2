/*
 * Formats prices for display. priceRange builds a range in roubles, and formatPrice turns a range
 * into text using the locale's number format and the currency's symbol.
 */
package ui

import android.content.Context
import androidx.viewbinding.ViewBinding
import java.text.NumberFormat
import java.util.Locale
import me.ondoc.data.models.Currency
import resources.StringRes

/** The context of the binding's views. */
val ViewBinding.context: Context get() = root.context

/** A price or a range of prices; [usePrefixPrice] shows a range as "from" its lowest price. */
data class PriceRange(val from: Double, val to: Double, val currency: Any?, val usePrefixPrice: Boolean)

fun priceRange(from: Double, to: Double, usePrefixPrice: Boolean): PriceRange = PriceRange(from, to, Currency.RUB, usePrefixPrice)

fun formatPrice(range: PriceRange, context: Context, locale: Locale): String {
    /**
     * At most two fraction digits, so in en-US 1500.0 shows as "1,500" and 99.999 rounds to "100".
     */
    val format = NumberFormat.getNumberInstance(locale).apply { maximumFractionDigits = 2 }
    val symbol = when (range.currency) {
        Currency.RUB, null -> "\u20BD"
        else -> range.currency.toString()
    }
    /**
     * Equal ends give one price. Otherwise usePrefixPrice shows only the lowest price inside the
     * "from" text, and without it both ends are joined by a dash.
     */
    return when {
        range.from == range.to -> "${format.format(range.from)} $symbol"
        range.usePrefixPrice -> context.getString(StringRes.analyzes_showcase_price_from, "${format.format(range.from)} $symbol")
        else -> "${format.format(range.from)} \u2013 ${format.format(range.to)} $symbol"
    }
}
