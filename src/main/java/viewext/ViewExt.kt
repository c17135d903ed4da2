package viewext

import android.view.View
import android.widget.TextView

/** Shows the view, or hides it leaving no space. */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** The text typed, as a string. */
fun TextView.textValue(): String = text?.toString().orEmpty()
