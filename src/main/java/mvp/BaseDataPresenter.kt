package mvp

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor

/**
 * A presenter that loads its data under [requestKey]: [loadData] loads the first page, or with
 * `withOffset` the next one; [reload] starts again from the first. A load still running when the
 * view comes back is joined again through [subscribeToLoad].
 */
abstract class BaseDataPresenter<V, R>(private val actionProcessor: ActionProcessor) :
    BasePresenter<V, R>(actionProcessor) {

    private val unbindDisposables = CompositeDisposable()

    /** The key this presenter's loads run under. */
    val requestKey: String get() = key()

    abstract fun loadData(withOffset: Boolean)

    /** Joins the load running under [requestKey] again. */
    abstract fun subscribeToLoad()

    fun reload() = loadData(false)

    /** Attaches [observer] to the request under [key] and hands it what was kept meanwhile. */
    fun subscribeRequest(key: String, observer: ActionObserver<R>) = dispatch(key, observer)

    /** Stops the request under [key]. */
    fun disposeRequest(key: String) = actionProcessor.cancel(key)

    fun cancelActiveLoading(key: String) = disposeRequest(key)

    /** Disposed when the view is detached. */
    fun addToUnbindDisposable(disposable: Disposable) {
        unbindDisposables.add(disposable)
    }

    override fun restoreRequest() = subscribeToLoad()

    override fun unbind() {
        unbindDisposables.clear()
        super.unbind()
    }
}

/** Runs [source] as this presenter's request, its results to [observer]. */
fun <T> BasePresenter<*, *>.request(source: Flowable<T>, observer: ActionObserver<T>): Disposable =
    subscribe(source, observer)
