package placeholder

import android.widget.TextView
import androidx.core.content.ContextCompat
import placeholder.R

/** Shows the text as a placeholder while its content is on its way: greyed. */
fun TextView.showPlaceholder() {
    setTextColor(ContextCompat.getColor(context, R.color.placeholder_text))
}
