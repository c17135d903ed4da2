/*
 * Binds one analysis row of a showcase list from an AnalysisUiModel. bindAnalysisItem works out
 * the cart state and the localized type label, then hands off to bindAvailable or bindUnavailable.
 * Each of those sets the buy icon, divider, subtitle, price group and text colors, ending in
 * setTextColors. Title, click transition and the optional deadline are set after that branch for
 * both variants. Every branch writes each visibility explicitly, so a reused row never keeps a
 * state from an earlier binding.
 */
package app.analysis

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analyzes.AnalysisUiModel
import clinic.ClinicSelectionState.Item.Status
import databinding.AnalysisShowcaseBinding
import app.navigation2.SharedElement
import java.util.Locale
import me.ondoc.patient.core.ui.vm.ListItem
import navigation.setListItemTransition
import resources.ColorRes
import resources.StringRes
import types.AnalysisType
import ui.context
import ui.formatPrice
import ui.priceRange

fun AnalysisShowcaseBinding.bindAnalysisItem(viewHolder: RecyclerView.ViewHolder, listItem: ListItem, analysisUiModel: AnalysisUiModel, locale: Locale, onAnalysisClicked: (SharedElement) -> Unit, onAddToCart: () -> Unit, onRemoveFromCart: () -> Unit) {
    // Unavailable items count as in the cart, so the remove icon always shows for them.
    val isInCart = when (analysisUiModel) {
        is AnalysisUiModel.Available -> analysisUiModel.isInCart
        is AnalysisUiModel.Unavailable -> true
    }

    ivRemove.visibility = if (isInCart) View.VISIBLE else View.GONE
    ivRemove.setOnClickListener { onRemoveFromCart() }

    val analysisType = when (analysisUiModel.type) {
        AnalysisType.SingleResearch -> context.getString(StringRes.analyzes_showcase_type_single)
        AnalysisType.Complex -> context.getString(StringRes.analyzes_showcase_type_complex)
    }

    when (analysisUiModel) {
        is AnalysisUiModel.Available -> bindAvailable(analysisUiModel, analysisType, locale, onAddToCart)
        is AnalysisUiModel.Unavailable -> bindUnavailable(locale, analysisUiModel, analysisType)
    }

    clickableArea.setListItemTransition(viewHolder, listItem) { onAnalysisClicked(it) }

    tvTitle.text = analysisUiModel.title

    // A non-null deadline is converted to Int hours and formatted by formatDuration, so 50 shows
    // as 2 days and 2 hours; a null deadline hides the whole deadline group.
    analysisUiModel.deadlineHours?.let {
        tvDeadline.text = it.toInt().formatDuration(root.context)
        grDeadline.visibility = View.VISIBLE
    } ?: run { grDeadline.visibility = View.GONE }
}

fun AnalysisShowcaseBinding.bindUnavailable(locale: Locale, analysisUiModel: AnalysisUiModel.Unavailable, typeString: String) {
    ivBuy.visibility = View.GONE
    topDivider.visibility = View.GONE

    // Pairs each status with a reason string and a color; Priced.Available yields two nulls, so no
    // reason is appended for it.
    val (unavailableReason, color) = when (val status = analysisUiModel.status) {
        is Status.Priced -> when (status) {
            is Status.Priced.UnavailableClinic -> StringRes.analyzes_showcase_unavailable_clinic to ColorRes.uikit_red
            is Status.Priced.UnavailableOnlyClinic -> StringRes.analyzes_showcase_unavailable_only_clinic to ColorRes.uikit_red
            is Status.Priced.UnavailableOnlyHome -> StringRes.analyzes_showcase_unavailable_only_home to ColorRes.uikit_red
            is Status.Priced.Available -> null to null
        }
        Status.Unavailable -> StringRes.analyzes_showcase_unavailable to ColorRes.uikit_red
    }

    // The reason starts with two spaces and a bullet, and the color span covers the whole string
    // from 0 to its length.
    val reasonSpannable: CharSequence = if (unavailableReason != null) {
        SpannableString.valueOf("  \u2022 " + context.getString(unavailableReason)).apply {
            color?.let { setSpan(ForegroundColorSpan(ContextCompat.getColor(root.context, it)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    } else ""

    tvSubtitle.text = listOf(analysisUiModel.subtitle, typeString).joinToString("  ")
    // append adds the spanned reason after the plain subtitle, so the red span survives; joining
    // it into the String would drop it.
    tvSubtitle.append(reasonSpannable)

    // Only Priced statuses carry priceFrom and priceTo, so the plain Unavailable status hides the
    // price group instead.
    when (val status = analysisUiModel.status) {
        Status.Unavailable -> grPrice.visibility = View.GONE
        is Status.Priced -> {
            grPrice.visibility = View.VISIBLE
            val priceRange = priceRange(status.priceFrom, status.priceTo, true)
            tvPrice.text = formatPrice(priceRange, context, locale)
        }
    }

    // Priced statuses other than Available and the plain Unavailable status are greyed out
    val textColor = when (val status = analysisUiModel.status) {
        is Status.Priced -> when (status) {
            is Status.Priced.Available -> ColorRes.uikit_text_black
            is Status.Priced.UnavailableClinic,
            is Status.Priced.UnavailableOnlyClinic,
            is Status.Priced.UnavailableOnlyHome -> ColorRes.uikit_text_grey
        }
        Status.Unavailable -> ColorRes.uikit_text_grey
    }
    setTextColors(textColor)
}

fun AnalysisShowcaseBinding.bindAvailable(analysisUiModel: AnalysisUiModel.Available, typeString: String, locale: Locale, onAddToCart: () -> Unit) {
    // The buy icon shows only while the item is not in the cart; the divider shows only for the
    // item flagged isFirst.
    ivBuy.visibility = if (!analysisUiModel.isInCart) View.VISIBLE else View.GONE
    ivBuy.setOnClickListener { onAddToCart() }
    topDivider.visibility = if (analysisUiModel.isFirst) View.VISIBLE else View.GONE
    // Yields "subtitle  type", followed by two spaces, a bullet and the at-home text only for
    // home-available items; otherwise the empty second part adds nothing.
    tvSubtitle.text = listOf(analysisUiModel.subtitle + "  " + typeString, if (analysisUiModel.isAtHome) "  \u2022 " + context.getString(StringRes.analyzes_showcase_at_home) else "").joinToString("")

    grPrice.visibility = View.VISIBLE
    val priceRange = priceRange(analysisUiModel.priceFrom, analysisUiModel.priceTo, true)
    tvPrice.text = formatPrice(priceRange, context, locale)

    setTextColors(ColorRes.uikit_text_black)
}

/**
 * Resolves the color resource against the root context and applies it to title, price and
 * deadline; the subtitle is not recolored here.
 */
fun AnalysisShowcaseBinding.setTextColors(colorResId: Int) {
    val color = ContextCompat.getColor(root.context, colorResId)
    tvTitle.setTextColor(color)
    tvPrice.setTextColor(color)
    tvDeadline.setTextColor(color)
}
