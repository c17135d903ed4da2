package mvp

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import presentation.BasePresenter
import processing.ActionObserver

/** Runs requests for presenters. */
object RequestHelper {
    /** Runs [source] as [presenter]'s request, its results to [observer]. */
    fun <T> execute(presenter: BasePresenter<*, *>, source: Flowable<T>, observer: ActionObserver<T>): Disposable =
        presenter.subscribe(source, observer)
}
