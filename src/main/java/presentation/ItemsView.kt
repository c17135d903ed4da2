package presentation

/**
 * A screen showing a list that a [BaseListPresenter] loads page by page from an offset.
 */
interface ItemsView<T> : BaseView {
    fun showItems(items: List<T>)

    fun showProgress(isVisible: Boolean)

    /** What the screen shows of the paging: true while more pages may follow. */
    fun setPaginationState(canLoadMore: Boolean)

    /** The paging state a screen starts with. */
    fun getInitialPaginationState(): Boolean = false

    fun showError(error: Throwable)
}
