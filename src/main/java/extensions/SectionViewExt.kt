package extensions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Shows [text], or hides the view when there is none. */
fun TextView.bindText(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Shows the view while [condition] holds, else hides it leaving no space. */
fun View.showIfOrGone(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** True while the group holds a child view. */
val ViewGroup.isNotEmpty: Boolean get() = childCount > 0

/** A list row's text: one line, cut at its end. */
fun TextView.setupStyle() {
    maxLines = 1
    ellipsize = android.text.TextUtils.TruncateAt.END
}
