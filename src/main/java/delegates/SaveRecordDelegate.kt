package delegates

import garnezo.MedDataIdSetter
import io.reactivex.Flowable
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor

/**
 * Saves the medical card record being edited; the view gets the progress, then its end or the
 * error. Each kind of record names its save request and its view's callback.
 */
abstract class SaveRecordDelegate<V>(processor: ActionProcessor) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    protected abstract fun showProgress(isInProgress: Boolean, error: Throwable?)

    override fun restoreRequest() {
        showProgress(true, null)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        showProgress(false, error)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        showProgress(false, null)
    }

    /** Shows the progress, then sends what [request] makes. */
    protected fun startSave(request: () -> Flowable<Unit>) {
        showProgress(true, null)
        addRequest(toRequest(request(), this))
    }
}
