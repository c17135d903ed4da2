/*
 * Adds a text watcher that calls a block with non-null text after each change, and converts dp to
 * pixels by display density.
 */
package app.ui.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

inline fun EditText.addTextChangedListener(crossinline block: (s: Editable) -> Unit): TextWatcher {
    val changeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s?.let(block) ?: return
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    addTextChangedListener(changeListener)
    return changeListener
}


/**
 * Result truncates toward zero; for example, 1.5 dp at density 2.75 gives 4.125, so 4.
 */
fun Context.dpToPx(dp: Float) = (dp * resources.displayMetrics.density).toInt()
