package formatting

import app.android.ext.formatCurrency
import java.text.NumberFormat
import java.util.Locale
import money.Price

/** The amount with its currency's symbol; kopecks only when there are any. */
fun Price.MoneyAmount.formatMoneyAmount(): String = formatCurrency(value, currency, showFraction = value % 1 != 0.0)

/** A wallet's amount: money with its currency, units as a plain number. */
fun Price.formatWalletAmount(): String = when (this) {
    is Price.MoneyAmount -> formatMoneyAmount()
    is Price.MoneyAmountInUnits -> formatAmount(value, Locale.getDefault(), value % 1 != 0.0)
}

/** The symbol of [currency] (an ISO 4217 code). */
fun currencySymbol(currency: String, locale: Locale): String = app.android.ext.currencySymbol(currency)

/** [value] grouped in thousands the way [locale] writes them, with two decimals when [showFraction]. */
fun formatAmount(value: Double, locale: Locale, showFraction: Boolean): String =
    NumberFormat.getNumberInstance(locale).apply {
        isGroupingUsed = true
        minimumFractionDigits = if (showFraction) 2 else 0
        maximumFractionDigits = if (showFraction) 2 else 0
    }.format(value)
