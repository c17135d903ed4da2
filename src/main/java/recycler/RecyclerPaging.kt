package recycler

import androidx.recyclerview.widget.RecyclerView

/** How many rows before the list's end the next page is asked for (as the list pagination's). */
fun RecyclerView.loadMoreThreshold(): Int = 10

/** The list has rows after which another page may follow. */
fun RecyclerView.canLoadMore(): Boolean = (adapter?.itemCount ?: 0) > 0

/** A list laid out inside a scrolling container: the container scrolls, not the list. */
fun RecyclerView.configure(): RecyclerView = apply { isNestedScrollingEnabled = false }
