package viewutils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The context of [holder]'s row. */
fun getContext(holder: RecyclerView.ViewHolder): Context = holder.itemView.context
