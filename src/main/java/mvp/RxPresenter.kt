package mvp

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import logging.Loggable
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor

/** A presenter whose requests are Flowables; the last one started is its active subscription. */
abstract class RxPresenter<V, R>(processor: ActionProcessor) : BasePresenter<V, R>(processor), Loggable {

    internal var active: Disposable? = null

    fun activeSubscription(): Disposable? = active

    fun cancel(subscription: Disposable?) {
        subscription?.dispose()
    }
}

/** Runs [source] as this presenter's request, its results to [observer]; it becomes the active one. */
fun <T> RxPresenter<*, *>.subscribeFlowable(source: Flowable<T>, observer: ActionObserver<T>): Disposable =
    subscribe(source, observer).also { active = it }
