package views

import android.widget.TextView

/** Marks the field's title as required: " *" after its text. */
fun TextView.addStar() {
    text = "$text *"
}
