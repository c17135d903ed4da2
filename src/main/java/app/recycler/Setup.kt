package app.recycler

import androidx.recyclerview.widget.RecyclerView
import listsupport.setup as setupInParent

/** A list that lies in a scrolling parent. */
fun RecyclerView.setup() = setupInParent()
