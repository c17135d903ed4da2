package presentation

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import processing.ActionObserver

/** Runs requests for presenters. */
object RxHelper {
    /** Runs [source] as [presenter]'s request, its results to [observer]; dispose it to cancel. */
    fun <T> subscribeTo(presenter: BasePresenter<*, *>, source: Flowable<T>, observer: ActionObserver<T>): Disposable =
        presenter.subscribe(source, observer)
}
