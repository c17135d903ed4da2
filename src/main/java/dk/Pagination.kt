package dk

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ek.PaginationBuilder

/** Hears when a list scrolled near its end. */
interface PaginationCallbacks {
    fun onLoadMore()

    /** While a load runs, scrolling asks for nothing more. */
    val isRefreshing: Boolean
}

/** Asks for the next page when a list is scrolled near its end. */
object Pagination {
    fun with(recyclerView: RecyclerView?, callbacks: PaginationCallbacks): PaginationBuilder<RecyclerView, RecyclerView.OnScrollListener> =
        PaginationBuilder { threshold ->
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    val manager = view.layoutManager as? LinearLayoutManager ?: return
                    val total = view.adapter?.itemCount ?: 0
                    if (!callbacks.isRefreshing && total > 0 && manager.findLastVisibleItemPosition() >= total - threshold) {
                        callbacks.onLoadMore()
                    }
                }
            }
            recyclerView?.addOnScrollListener(listener)
            listener
        }
}
