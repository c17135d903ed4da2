package extensions

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import ui.extensions.setVisible as showOrHide

/** Shown when [visible], else gone. */
fun View.setVisible(visible: Boolean) = showOrHide(visible)

/** A card's one-line text: what doesn't fit ends in an ellipsis. */
fun TextView.setupTextView() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}
