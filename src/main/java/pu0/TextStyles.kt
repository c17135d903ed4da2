package pu0

import android.graphics.Typeface
import android.widget.TextView

/** Gives a header's text its title style: bold. */
fun TextView.applyStyle() {
    setTypeface(typeface, Typeface.BOLD)
}
