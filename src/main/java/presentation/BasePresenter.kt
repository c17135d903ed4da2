package presentation

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import processing.ActionObserver
import processing.ActionProcessor
import processing.LoadState

/**
 * A presenter whose requests run in the [processor] under [key]. While its view is detached the
 * results are kept there; a presenter that dispatches in [onPrepare] gets them once its view is
 * ready again. Destroying it cancels its request.
 */
abstract class BasePresenter<V, R>(private val processor: ActionProcessor) :
    mvp.BasePresenter<V>(), ActionObserver<R> {

    private val disposables = CompositeDisposable()

    /** The key of this presenter's request. */
    fun key(): String = getTag()

    fun stateOf(key: String): LoadState = processor.stateOf(key)

    /** Runs [source] as this presenter's request; its results go to [observer]. */
    fun <T> subscribe(source: Flowable<T>, observer: ActionObserver<T>): Disposable =
        processor.process(key(), source, observer)

    /** Attaches [observer] to the request under [key] and hands it what was kept meanwhile. */
    fun <T> dispatch(key: String, observer: ActionObserver<T>) {
        processor.attach(key, observer)
    }

    /** Disposed when the presenter is destroyed. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Runs when the view is ready; the place to re-attach to a running request. */
    open fun onPrepare() {}

    override fun onError(error: Throwable) {}

    override fun onComplete() {}

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        onPrepare()
    }

    override fun unbind() {
        processor.detach(key())
        super.unbind()
    }

    override fun destroy() {
        disposables.clear()
        processor.cancel(key())
        super.destroy()
    }
}
