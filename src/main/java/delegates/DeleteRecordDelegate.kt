package delegates

import garnezo.MedDataIdSetter
import io.reactivex.Flowable
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor

/**
 * Deletes the medical card record whose id was set; the view gets the progress, then the deleted
 * id. Each kind of record names its delete request and its view's callbacks.
 */
abstract class DeleteRecordDelegate<V>(processor: ActionProcessor) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    private var recordId: Long = -1L

    protected abstract fun deleteRequest(id: Long): Flowable<Unit>

    protected abstract fun showProgress(isInProgress: Boolean, error: Throwable?)

    protected abstract fun showDeleted(id: Long)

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
        showDeleted(recordId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        recordId = medicalDataId
    }

    protected fun startDelete() {
        showProgress(true, null)
        addRequest(toRequest(deleteRequest(recordId), this))
    }
}
