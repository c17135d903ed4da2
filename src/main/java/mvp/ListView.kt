package mvp

/** A screen showing a list that a [ListPresenter] loads page by page. */
interface ListView<T> {
    fun showItems(items: List<T>)

    fun showEmptyState(show: Boolean)

    /** A load runs ([isInProgress]), or ended with [error]. */
    fun setRefreshState(isInProgress: Boolean, error: Throwable?)

    fun setPullToRefreshEnabled(value: Boolean)

    fun setPagingEnabled(value: Boolean)

    /** More pages may follow. */
    fun setCanLoadMore(value: Boolean)
}
