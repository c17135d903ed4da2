/*
 * Formats amounts with a currency symbol, resolves that symbol from a currency code, and formats
 * plain grouped integers. formatCurrency renders the number in the default locale and appends the
 * result of currencySymbol. formatNumber instead applies the shared symbols with fixed separators.
 */
package app.android.ext

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

val symbols = DecimalFormatSymbols().apply {
    decimalSeparator = '.'
    groupingSeparator = ' '
}

private val currencySymbols = mapOf(
    "KZT" to "\u20B8",
    "AED" to "AED",
    "AMD" to "֏",
)

@pn.e_2
fun formatCurrency(
    amount: Number?,
    currency: String?,
    showFraction: Boolean = false
): String {

    val locale = Locale.getDefault()

    val currencySymbol = currencySymbol(currency)

    val withFraction = showFraction

    val fractionDigits = if (withFraction) 2 else 0

    // A null amount yields an empty string. For example, 1234.56 without fraction in Locale.US
    // gives "1,235", then a space and the symbol.
    val formattedNumber = amount?.let { price ->
        val format = NumberFormat.getNumberInstance(locale).apply {
            isGroupingUsed = true
            minimumFractionDigits = fractionDigits
            maximumFractionDigits = fractionDigits
        }

        format.format(price)+ " " + currencySymbol
    }

    return formattedNumber.orEmpty()
}

fun currencySymbol(currencyCode: String?): String {
    val locale = Locale.getDefault()

    // A null or unknown code makes getInstance throw, so the symbol falls back to empty.
    val currencySymbol = kotlin.runCatching {
        Currency.getInstance(currencyCode).getSymbol(locale)
    }.getOrDefault("")

    // When the platform just echoes the code back as its symbol, the local table supplies one if
    // it has that code, otherwise the code itself is kept.
    return if (currencyCode != null && currencyCode == currencySymbol) currencySymbols[currencyCode] ?: currencyCode
    else currencySymbol
}

/**
 * Formats number as currency without symbol
 */
fun Number.formatNumber(locale: Locale = Locale.getDefault()): String {
    return NumberFormat.getNumberInstance(locale).apply {
        isGroupingUsed = true
        minimumFractionDigits = 0
        maximumFractionDigits = 0
    }.also { (it as? DecimalFormat)?.decimalFormatSymbols = symbols }.format(this)
}
