/*
 * Small EditText and View helpers: visibility under app.view.ext's name, trimmed text, and a date
 * mask. The mask watcher rewrites the whole text after every edit, keeping at most eight digits
 * and putting dots after the second and fourth.
 */
package views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.view.ext.setVisibleOrGone as setShown

/**
 * Forwards to app.view.ext's setVisibleOrGone, imported here as setShown.
 */
fun View.setVisibleOrGone(visible: Boolean) = setShown(visible)

/** The field's text without the spaces around it. */
fun EditText.trimmedText(): String = text.toString().trim()

/** Typed digits show as a date, dd.MM.yyyy: the dots come by themselves. */
fun EditText.addDateMask() {
    addTextChangedListener(object : TextWatcher {
        // Set while the watcher is replacing the text itself, because that replacement calls
        // afterTextChanged again.
        private var editing = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (editing) return
            // Non-digits are dropped and anything past eight digits is cut off; for example
            // "120320241" becomes "12032024".
            val digits = s.filter(Char::isDigit).take(8)
            // Dots go before indices 2 and 4: "1203" gives "12.03", and "12032024" gives
            // "12.03.2024".
            val masked = digits.foldIndexed(StringBuilder()) { i, out, c ->
                if (i == 2 || i == 4) out.append('.')
                out.append(c)
            }.toString()
            // Returns when the text is already in its masked form, so an unchanged text is not
            // rewritten.
            if (masked == s.toString()) return
            editing = true
            s.replace(0, s.length, masked)
            editing = false
        }
    })
}
