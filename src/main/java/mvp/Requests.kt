package mvp

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import presentation.BasePresenter
import processing.ActionObserver

/** The presenter contract, imported here under these names. */
typealias Presenter<V> = PresenterView<V>

typealias PresenterContract<V> = PresenterView<V>

/** Runs [source] as this presenter's request, its results to [observer]. */
fun <T> BasePresenter<*, *>.toRequest(source: Flowable<T>, observer: ActionObserver<T>): Disposable =
    subscribe(source, observer)

/** Runs presenters' requests. */
object Subscriptions {
    /** Runs [source] as [presenter]'s request, its results to [observer]. */
    fun <T> bind(presenter: BasePresenter<*, *>, source: Flowable<T>, observer: ActionObserver<T>): Disposable =
        presenter.subscribe(source, observer)
}
