/*
 * Builds a row of a number field and a label in code, and reports each edit of the field to one
 * listener as the parsed count. A silent flag, raised only around setCountSilent's setText, keeps
 * the listener from hearing values the code put in itself; release drops the listener.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ui.ResourceIds

/** A number field with a label after it (e.g. "10 days"); the listener hears each typed count. */
class SelectCountView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Hears the count typed, null when the field is empty. */
    fun interface Listener {
        fun onCountChanged(count: Int?)
    }

    private val countView = EditText(context).apply {
        id = ResourceIds.scv_count
        inputType = InputType.TYPE_CLASS_NUMBER
        minEms = 3
    }
    private val endLabel = TextView(context)
    private var listener: Listener? = null
    private var silent = false

    /**
     * Parsed again on every read: empty text, or digits beyond Int's range such as 3000000000,
     * give null.
     */
    val count: Int? get() = countView.text.toString().toIntOrNull()

    init {
        orientation = HORIZONTAL
        addView(countView)
        addView(endLabel)
        countView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // count here is the view's own property, since afterTextChanged has no count
                // parameter, so the listener gets the parsed number.
                if (!silent) listener?.onCountChanged(count)
            }
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Shows [value] (empty for null) without telling the listener. */
    fun setCountSilent(value: Int?) {
        // setText runs the watcher at once, so the flag must go up before it and down after it.
        silent = true
        countView.setText(value?.toString().orEmpty())
        silent = false
    }

    fun setEndLabel(label: String) {
        endLabel.text = label
    }

    fun release() {
        listener = null
    }
}
