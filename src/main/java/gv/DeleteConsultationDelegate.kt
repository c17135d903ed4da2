package gv

import garnezo.MedDataIdSetter
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the consultation whose id was set; the view gets the progress, then the deleted id. */
class DeleteConsultationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    private var consultationId: Long = -1L

    private val screen: ConsultationViewCallbacks? get() = view as? ConsultationViewCallbacks

    override fun restoreRequest() {
        screen?.onCreateProgress(true, null)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        screen?.onCreateProgress(false, error)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        screen?.onCreateProgress(false, null)
        screen?.onRecordDeleted(consultationId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        consultationId = medicalDataId
    }

    fun delete() {
        screen?.onCreateProgress(true, null)
        addRequest(toRequest(usecases.deleteConsultation(consultationId), this))
    }
}
