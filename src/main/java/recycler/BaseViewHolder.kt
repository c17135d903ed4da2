package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row that holds the [model] it shows; [layoutRes] is the row's layout. */
abstract class BaseViewHolder<M>(root: View) : RecyclerView.ViewHolder(root) {
    abstract val layoutRes: Int

    abstract var model: M
}
