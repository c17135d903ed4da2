package styling

import android.widget.TextView

/** Gives a screen title the theme's title text style. */
fun TextView.applyTextStyle() {
    setTextAppearance(android.R.style.TextAppearance_Material_Title)
}
