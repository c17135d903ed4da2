package style

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/** Gives a swipe-to-refresh layout the app's colours. */
object SwipeRefreshStyler {
    fun setup(layout: SwipyRefreshLayout) {
        layout.setColorSchemeResources(R.color.primary)
    }
}
