package mvp

import io.reactivex.Flowable
import listing.ListDelegateBase
import processing.ActionProcessor

/**
 * A searchable list of [T] for a [ListView]: [obtainItems] loads (and shows) the items, first page
 * or with an offset the next one, answering how many it brought; the screen is told while it loads,
 * whether more may follow ([hasMoreItems]) and whether the list is empty.
 */
abstract class BaseListPresenter<T, V : ListView<T>>(processor: ActionProcessor) :
    BaseDataPresenter<V, Int>(processor), ListDelegateBase<T, V> {

    abstract fun isSearchable(): Boolean

    abstract fun hasMoreItems(): Boolean

    abstract fun getItems(): List<T>

    abstract fun obtainItems(withOffset: Boolean): Flowable<Int>

    open fun bind(view: V) {
        super.bind(view as Any)
    }

    override fun loadData(withOffset: Boolean) {
        disposeRequest(requestKey)
        view?.setRefreshState(true, null)
        addToUnbindDisposable(request(obtainItems(withOffset), this))
    }

    override fun subscribeToLoad() {
        subscribeRequest(requestKey, this)
    }

    override fun onNext(result: Int) {
        view?.setCanLoadMore(hasMoreItems())
        view?.showEmptyState(result == 0)
    }

    override fun onError(error: Throwable) {
        view?.setRefreshState(false, error)
    }

    override fun onComplete() {
        view?.setRefreshState(false, null)
    }
}
