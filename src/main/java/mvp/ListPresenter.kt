package mvp

import io.reactivex.Flowable
import presentation.BasePresenter
import processing.ActionProcessor

/**
 * Loads a list page by page ([pageSize] items a page) for a [ListView]. [loadPage] keeps the items
 * and answers how many the page held; a page shorter than [pageSize] is the last. While a load
 * runs, another is not started.
 */
abstract class ListPresenter<T, V : ListView<T>>(processor: ActionProcessor) :
    BasePresenter<V, Int>(processor), ListDataSource<T, V> {

    open val pageSize: Int = 20

    private var canLoadMore = false
    private var isLoading = false

    /** Loads the first page ([append] false), or the next one after the items kept. */
    abstract fun loadPage(append: Boolean): Flowable<Int>

    override fun loadData(isPaging: Boolean) {
        if (isLoading || (isPaging && !canLoadMore)) return
        isLoading = true
        view?.setRefreshState(true, null)
        addDisposable(subscribe(loadPage(isPaging), this))
    }

    override fun onNext(result: Int) {
        canLoadMore = result >= pageSize
    }

    override fun onError(error: Throwable) {
        isLoading = false
        view?.setRefreshState(false, error)
    }

    override fun onComplete() {
        isLoading = false
        view?.setRefreshState(false, null)
        refreshView()
    }

    /** Shows what is loaded; a subclass shows its items after this. */
    open fun refreshView() {
        view?.setCanLoadMore(canLoadMore)
    }

    /** The first page loads when the screen first shows. */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) loadData(false) else refreshView()
    }
}
