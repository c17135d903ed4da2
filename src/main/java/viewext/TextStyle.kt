package viewext

import android.widget.TextView
import app.resources.ColorRes
import androidx.core.content.ContextCompat

/** A hint's look: the secondary text colour. */
fun TextView.setStyle() {
    setTextColor(ContextCompat.getColor(context, ColorRes.text_secondary))
}
