package delegates

import analysisedit.DeleteAnalysisView
import garnezo.MedDataIdSetter
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Deletes the analysis whose id was set; the view gets the progress, then the deleted id. */
class DeleteAnalysisDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    private var analysisId: Long = -1L

    private val screen: DeleteAnalysisView? get() = view as? DeleteAnalysisView

    override fun restoreRequest() {
        screen?.updateProgress(true)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        screen?.updateProgress(false, error)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        screen?.updateProgress(false)
        screen?.onMedicalDataDeleted(analysisId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        analysisId = medicalDataId
    }

    fun delete() {
        screen?.updateProgress(true)
        addRequest(toRequest(usecases.deleteAnalysis(analysisId), this))
    }
}
