/*
 * Builds one PIN key in code. The key type is read from a layout attribute and picks the centred
 * label; an ImageView over it shows an icon once one is set. A tap hands the key type to the
 * PinButtonClickListener. setIcon only stores the drawable, so updateIcon must be called
 * afterwards to show it.
 */
package me.ondoc.patient.ui.screens.pincode

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import presentation.PinButtonClickListener
import resources.StyleableRes

/** One key of the PIN keyboard: its digit, or the icon set for it; a tap names the key. */
internal class PinButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val type: PinButton = context.obtainStyledAttributes(attrs, StyleableRes.PinButtonView).run {
        // A missing attribute and an out-of-range ordinal both fall back to UNKNOWN: 20 gives
        // UNKNOWN.
        PinButton.entries.getOrElse(getInteger(StyleableRes.PinButtonView_pin_button, PinButton.UNKNOWN.ordinal)) { PinButton.UNKNOWN }
            .also { recycle() }
    }
    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 28f
        // Digit keys show their digit and ERASE a fixed symbol; FINGERPRINT and UNKNOWN show
        // nothing.
        text = type.digit()?.toString() ?: if (type == PinButton.ERASE) "\u232B" else ""
    }
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER }
    private var icon: Drawable? = null

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Taken from the label, so an icon-only key is still described by its label's text, which
        // is empty for FINGERPRINT.
        contentDescription = label.text
        // No icon is set yet at this point, so the key starts out showing its label.
        updateIcon()
    }

    fun setPinButtonClickListener(listener: PinButtonClickListener) {
        setOnClickListener { listener.onPinButtonClick(type) }
    }

    fun setIcon(drawable: Drawable) {
        icon = drawable
    }

    /** Shows the icon set, in place of the label. */
    fun updateIcon() {
        image.setImageDrawable(icon)
        image.isVisible = icon != null
        label.isVisible = icon == null
    }
}
