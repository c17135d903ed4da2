package viewext

import android.text.TextUtils
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

/** Draws the text in the style [styleRes]. */
fun TextView.applyTextAppearance(styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
}

/** Text longer than the view ends in an ellipsis. */
fun TextView.ellipsize() {
    ellipsize = TextUtils.TruncateAt.END
}

/** The row's text [resId] with [args] put in. */
fun RecyclerView.ViewHolder.getString(resId: Int, vararg args: Any?): String = itemView.context.getString(resId, *args)
