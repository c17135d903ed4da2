package me.ondoc.patient.ui.screens.treatmentplans.editing

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import chooser.ClickableEditTextViewCallbacks

/**
 * A field whose value is chosen on another screen: a tap opens the choice, a tap on the end
 * (clear) icon clears it. With no value it shows the button text.
 */
class ChooserTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var callbacks: ClickableEditTextViewCallbacks? = null

    init {
        setOnClickListener { callbacks?.onChooserClicked(this) }
    }

    fun setClickableEditTextViewCallbacks(callbacks: ClickableEditTextViewCallbacks) {
        this.callbacks = callbacks
    }

    fun setButtonRes(@StringRes textRes: Int) {
        setHint(textRes)
    }

    fun setIconRes(@DrawableRes iconRes: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, android.R.drawable.ic_menu_close_clear_cancel, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val clear = compoundDrawablesRelative[2]
        if (event.action == MotionEvent.ACTION_UP && clear != null && text.isNotEmpty() && event.x >= width - paddingEnd - clear.bounds.width()) {
            callbacks?.onChooserClearClicked(this)
            return true
        }
        return super.onTouchEvent(event)
    }
}
