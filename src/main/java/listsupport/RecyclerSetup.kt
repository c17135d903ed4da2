package listsupport

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list that lies in a scrolling parent: laid out in full, scrolled by the parent. */
fun RecyclerView.setup() {
    layoutManager = LinearLayoutManager(context)
    isNestedScrollingEnabled = false
}

/** The distance from the end, in pixels, at which a row's worth of scroll asks for the next page. */
val RecyclerView.recyclerPagingLoadVerticalDistance: Int
    get() = (resources.displayMetrics.density * 16).toInt()
