package app.view.ext

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import views.hide as hideView
import views.show as showView

fun View.show() = showView()

fun View.hide() = hideView()

fun View.setVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.isDisplayed(): Boolean = visibility == View.VISIBLE

/** Shows [text], or hides the view where there is none. */
fun TextView.setDisplayText(text: CharSequence?) {
    this.text = text
    setVisible(!text.isNullOrEmpty())
}

/** Shows the server's formatted (HTML) [text]. */
fun TextView.setFormattedText(text: String?) {
    this.text = text?.let { if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) else @Suppress("DEPRECATION") Html.fromHtml(it) }
}

/** The screen's main text: the theme's primary text colour. */
fun TextView.styleAsPrimary() = setTextAppearance(android.R.style.TextAppearance_Material_Subhead)

/** The screen's secondary text: smaller, in the theme's secondary colour. */
fun TextView.styleAsSecondary() = setTextAppearance(android.R.style.TextAppearance_Material_Body1)
