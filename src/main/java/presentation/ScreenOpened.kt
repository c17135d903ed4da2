package presentation

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import processing.ActionObserver
import processing.ActionProcessor

/**
 * A screen's presenter under the name the search presenters give it: its one request is tagged
 * with its key ([createRequestTag]), so a new search cancels the one running.
 */
abstract class ScreenOpened<V, R>(processor: ActionProcessor) : mvp.ScreenOpened<V, R>(processor) {

    fun createRequestTag(): String = key()

    fun cancelRequests(tag: String) = cancelRequest(tag)
}

/** Runs [source] as this presenter's request, its results to [observer]. */
fun <T> BasePresenter<*, *>.load(source: Flowable<T>, observer: ActionObserver<T>): Disposable = subscribe(source, observer)
