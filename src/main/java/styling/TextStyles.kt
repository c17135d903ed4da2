package styling

import android.widget.TextView

/** Gives a screen title the theme's title text style. */
fun TextView.applyTextStyle() {
    setTextAppearance(android.R.style.TextAppearance_Material_Title)
}

/** Gives a card's description the theme's secondary text style. */
fun TextView.applyAlternateTextStyle() {
    setTextAppearance(android.R.style.TextAppearance_Material_Body1)
}
