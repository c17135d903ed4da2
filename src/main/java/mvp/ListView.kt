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

    /** A load failed with [error]. */
    fun showError(error: Throwable)

    /** A later load succeeded; an error shown as a passing message has nothing left to hide. */
    fun hideError() {}
}
