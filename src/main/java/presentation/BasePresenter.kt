package presentation

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import config.ClinicSession
import me.ondoc.platform.config.JsonConfig
import mvp.BaseView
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

    // The last request run through subscribe, so a retry can run it again.
    private var lastSource: Flowable<*>? = null

    // The id of the request running (mvp.execute), -1 when none.
    private var requestId = -1L

    fun setRequestId(id: Long) {
        requestId = id
    }

    /** The key of this presenter's request. */
    fun key(): String = getTag()

    fun stateOf(key: String): LoadState = processor.stateOf(key)

    /** Runs [source] as this presenter's request; its results go to [observer]. */
    fun <T> subscribe(source: Flowable<T>, observer: ActionObserver<T>): Disposable {
        lastSource = source
        return processor.process(key(), source, observer)
    }

    /** Runs [source] as this presenter's request; it is cancelled when the presenter is destroyed. */
    fun <T> subscribeTo(source: Flowable<T>, observer: ActionObserver<T>) {
        addDisposable(subscribe(source, observer))
    }

    /** The request a retry runs: the last one this presenter ran (none before the first). */
    @Suppress("UNCHECKED_CAST")
    open fun createSource(): Flowable<R> = (lastSource as Flowable<R>?) ?: Flowable.empty()

    /** Runs the request again, after a failure. */
    open fun onRetry() {
        subscribeTo(createSource(), this)
    }

    /** The request this presenter ran last ([createSource] under this name). */
    val source: Flowable<R> get() = createSource()

    /** Where this presenter's request stands; [source] names it. */
    fun getState(source: Flowable<*>): LoadState = stateOf(key())

    /** Runs the last request again, its results to this presenter. */
    open fun resubscribe() = onRetry()

    /** What subclasses keep across recreation; nothing here. */
    override fun getState(): HashMap<String, Any?> = HashMap()

    /** Attaches [observer] to the request kept under [key] ([dispatch] under this name). */
    fun <T> resubscribe(key: String, observer: ActionObserver<T>) = dispatch(key, observer)

    /** The key of this presenter's request ([key] under this name). */
    fun requestKey(): String = key()

    /** The key of this presenter's request ([key] under this name). */
    fun requestId(): String = key()

    /** Attaches [observer] to the request under [key] ([dispatch] under this name). */
    fun <T> resumeRequest(key: String, observer: ActionObserver<T>) = dispatch(key, observer)

    /** Stops the request under [key] and drops what it kept. */
    fun cancelRequest(key: String) = processor.cancel(key)

    /** Runs when the view is ready again: the place to re-attach to a running request. */
    open fun restoreRequest() {}

    /** A failed request: by default [handleError]. */
    open fun onRequestError(error: Throwable) = handleError(error)

    /** The request [execute] runs: the last one this presenter ran. */
    open fun createObservable(): Flowable<R> = createSource()

    /** Runs this presenter's request again. */
    open fun execute() = onRetry()

    /** Disposed when the presenter is destroyed ([addDisposable] under these names). */
    fun addSubscription(disposable: Disposable) = addDisposable(disposable)

    fun addRequest(disposable: Disposable) = addDisposable(disposable)

    /** The clinic network's settings. */
    val jsonConfig: JsonConfig get() = ClinicSession.current()

    /** What a failed request shows: by default the error, on a view that shows errors. */
    open fun handleError(error: Throwable) {
        (view as? BaseView)?.showError(error)
    }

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

    override fun onError(error: Throwable) {
        onRequestError(error)
    }

    override fun onComplete() {}

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (processor.stateOf(key()) == LoadState.LOADING) restoreRequest()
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
