package viewext

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

/** Checks or unchecks the button without telling [listener], then hands the button back to it. */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/** Lays the view out again, after a change the layout must take in. */
fun View.relayout() {
    requestLayout()
}

/** Shows [text], or hides the view when there is none. */
fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
