package hr0

import io.reactivex.Flowable
import garnezo.LoadingProgressView

/** A screen that shows a request's progress and failure, imported here under this package. */
typealias BaseView = mvp.BaseView

/** Names a presenter; its requests are kept under the tag. */
interface Taggable<V> {
    fun getTag(): String = javaClass.name
}

/**
 * Shows [source]'s loading on the [presenter]'s view while it runs: on when subscribed, off with
 * the first result, the end or the error (passed along).
 */
fun <T : Any> observeVisibility(source: Flowable<T>, presenter: mvp.BasePresenter<*>): Flowable<T> {
    fun progress(isInProgress: Boolean, error: Throwable? = null) =
        (presenter.view as? LoadingProgressView)?.onLoadingDataProgress(isInProgress, error)
    return source
        .doOnSubscribe { progress(true) }
        .doOnNext { progress(false) }
        .doOnComplete { progress(false) }
        .doOnError { progress(false, it) }
}
