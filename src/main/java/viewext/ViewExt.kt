package viewext

import android.view.View
import android.widget.TextView

/** Shows the view, or hides it leaving no space. */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** The text typed, as a string. */
fun TextView.textValue(): String = text?.toString().orEmpty()

/** Checks or unchecks the button silently; [listener] then hears its changes. */
fun android.widget.CompoundButton.setCheckedWithListener(checked: Boolean, listener: android.widget.CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
