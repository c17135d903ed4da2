package app.ui

import android.content.Context
import android.text.Html
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ctabutton.CtaButtonState
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ui.PriceRange

/** The screen's bar: its title and the navigation icon's action. */
fun Toolbar.setupAppBar(titleRes: Int, navigationConfig: NavigationConfig) {
    setTitle(titleRes)
    setNavigationIcon(navigationConfig.navigationIconId)
    setNavigationOnClickListener { navigationConfig.onNavigationClick() }
}

/** A call-to-action button: its text, and taps while it is enabled. */
fun Button.bindCta(state: CtaButtonState, textRes: Int, onClick: () -> Unit) {
    setText(textRes)
    isEnabled = state == CtaButtonState.Enabled
    setOnClickListener { onClick() }
}

/** An amount in a currency, as a single price. */
fun formatPrice(value: Double, currency: Any, usePrefixPrice: Boolean): PriceRange = PriceRange(value, value, currency, usePrefixPrice)

fun PriceRange.formatDetails(context: Context, locale: Locale): String = ui.formatPrice(this, context, locale)

fun Fragment.viewContext(): Context = requireView().context

/** The server's HTML as styled text. */
fun htmlToStyledText(html: String): CharSequence = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).trim()

/** Dates as the orders show them. */
object BankOption {
    fun formatDate(millis: Long, timeZone: TimeZone, locale: Locale): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM, locale).apply { this.timeZone = timeZone }.format(Date(millis))
}

object ResourcesHelper {
    fun resourcesOf(binding: ViewBinding): android.content.res.Resources = binding.root.resources
}
