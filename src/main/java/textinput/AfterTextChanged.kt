package textinput

import android.text.Editable
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/** Calls [action] with the text after each change. */
fun EditText.afterTextChanged(action: (Editable) -> Unit) {
    doAfterTextChanged { it?.let(action) }
}
