package mvp

import io.reactivex.Flowable
import presentation.BasePresenter
import processing.ActionObserver

private var lastRequestId = 0L

/** Runs [source] as this presenter's request; the answer is the request's id. */
fun <T> BasePresenter<*, *>.execute(source: Flowable<T>, observer: ActionObserver<T>): Long {
    subscribeTo(source, observer)
    return synchronized(BasePresenter::class) { ++lastRequestId }
}
