/*
 * Each call forwards to another package's helper; only setTextOrEmpty adds logic.
 */
package app.android.views

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import app.ui.views.setMarginBottomDimen
import app.ui.views.setMarginDimen
import ui.gone
import viewext.setVisible as showOrGone

/** The view calls under the names the treatment plan's details import. */
fun View.setVisible(isVisible: Boolean) = showOrGone(isVisible)

fun View.setGone() = gone()

/**
 * Takes a dimension resource id, not pixels.
 */
fun View.setMarginTop(@DimenRes marginRes: Int) = setMarginDimen(marginRes)

fun View.setMarginBottom(@DimenRes marginRes: Int) = setMarginBottomDimen(marginRes)

fun TextView.setTextOrEmpty(text: CharSequence?) {
    // Null clears any earlier text instead of leaving it.
    this.text = text ?: ""
}
