package mvp

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor

/** A presenter that loads what its screen shows ([loadData]) and runs use cases for it. */
abstract class BaseRxPresenter<V, R>(processor: ActionProcessor) : BasePresenter<V, R>(processor) {

    abstract fun loadData()

    /** The request [loadData] runs; a presenter with nothing to load has none. */
    open fun createLoadUseCase(): Flowable<R> = Flowable.empty()

    /** Runs [source] as this presenter's request, its results to [observer]. */
    fun <T> execute(source: Flowable<T>, observer: ActionObserver<T>) = subscribeTo(source, observer)
}

/** Runs the use case [useCase] as this presenter's request, its results to [listener]. */
fun <T> BasePresenter<*, *>.subscribeUseCase(useCase: Flowable<T>, listener: ActionObserver<T>): Disposable =
    subscribe(useCase, listener)
