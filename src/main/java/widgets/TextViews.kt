package widgets

import android.view.View
import android.widget.TextView

/** Shows [text], or hides the view when there is none. */
fun TextView.setOptionalText(text: CharSequence?) {
    this.text = text
    visibility = if (text == null) View.GONE else View.VISIBLE
}

/** Makes the links in the view's text open when tapped. */
fun TextView.enableLinks() {
    movementMethod = android.text.method.LinkMovementMethod.getInstance()
}
