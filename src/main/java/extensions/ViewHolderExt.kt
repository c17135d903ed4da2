/*
 * Reaches a row holder's context, resources and strings through its item view, and caps a text
 * view at one line.
 */
package extensions

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val RecyclerView.ViewHolder.context: Context get() = itemView.context

val RecyclerView.ViewHolder.resources: Resources get() = itemView.resources

fun RecyclerView.ViewHolder.string(resId: Int): String = itemView.context.getString(resId)

/** One line, cut with an ellipsis at the end. */
fun TextView.ellipsizeEnd() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}
