package viewext

import android.text.TextUtils
import android.widget.TextView

/** Keeps a label on one line; a text too long for it scrolls by. */
fun TextView.prepare() {
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.MARQUEE
    isSelected = true
}
