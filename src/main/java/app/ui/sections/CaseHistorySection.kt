package app.ui.sections

import android.view.View
import android.widget.TextView

/**
 * Shows a record's section: [text] in [textView] and its [titleView], both hidden when the text is
 * empty; [onVisibilityChanged] runs after.
 */
fun showCaseHistory(
    titleView: TextView? = null,
    textView: TextView?,
    text: String?,
    onVisibilityChanged: () -> Unit = {},
) {
    val visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    textView?.text = text
    textView?.visibility = visibility
    titleView?.visibility = visibility
    onVisibilityChanged()
}
