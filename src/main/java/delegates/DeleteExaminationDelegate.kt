package delegates

import app.garnezo.examination2.DeleteExaminationView
import garnezo.MedDataIdSetter
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the examination whose id was set; the view gets the progress, then the deleted id. */
class DeleteExaminationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    private var examinationId: Long = -1L

    private val screen: DeleteExaminationView? get() = view as? DeleteExaminationView

    override fun restoreRequest() {
        screen?.onDeleteExaminationProgress(true, null)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        screen?.onDeleteExaminationProgress(false, error)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        screen?.onDeleteExaminationProgress(false, null)
        screen?.onMedDataDeleted(examinationId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        examinationId = medicalDataId
    }

    fun deleteExamination() {
        screen?.onDeleteExaminationProgress(true, null)
        addRequest(toRequest(usecases.deleteExamination(examinationId), this))
    }
}
