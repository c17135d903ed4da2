package extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A string of the row's context, formatted with [args]. */
fun RecyclerView.ViewHolder.getString(resId: Int, vararg args: Any?): String = itemView.context.getString(resId, *args)

/** Hides the view keeping its place, or shows it. */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}
