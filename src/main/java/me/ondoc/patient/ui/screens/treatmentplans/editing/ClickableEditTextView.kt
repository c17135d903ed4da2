package me.ondoc.patient.ui.screens.treatmentplans.editing

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import chooser.ClickableEditTextViewCallbacks

/** Whether a [ClickableEditTextView] is typed in or picks its value on a tap. */
enum class EditTextMode { EDITING, CLICKABLE }

/**
 * A form field that is either typed in ([EditTextMode.EDITING]) or, by default, tapped to pick its
 * value ([EditTextMode.CLICKABLE]): the tap goes to the callbacks' onChooserClicked.
 */
class ClickableEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var callbacks: ClickableEditTextViewCallbacks? = null

    init {
        setViewState(EditTextMode.CLICKABLE)
        setOnClickListener { callbacks?.onChooserClicked(this) }
    }

    fun setClickableEditTextViewCallbacks(callbacks: ClickableEditTextViewCallbacks) {
        this.callbacks = callbacks
    }

    fun setViewState(mode: EditTextMode) {
        val editing = mode == EditTextMode.EDITING
        isFocusable = editing
        isFocusableInTouchMode = editing
        isCursorVisible = editing
    }

    fun setHintRes(@StringRes hintRes: Int) {
        setHint(hintRes)
    }
}
