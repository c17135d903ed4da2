package delegates

import garnezo.MedDataIdSetter
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import vaccination.edit.VaccinationEditView

/** Deletes the vaccination whose id was set; the view gets the progress, then the deleted id. */
class DeleteVaccinationDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    private var vaccinationId: Long = -1L

    private val screen: VaccinationEditView? get() = view as? VaccinationEditView

    override fun restoreRequest() {
        screen?.showLoadingProgress(true, null)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        screen?.showLoadingProgress(false, error)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        super.onComplete()
        screen?.showLoadingProgress(false, null)
        screen?.onMedDataDeleted(vaccinationId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        vaccinationId = medicalDataId
    }

    fun confirmDelete() {
        screen?.showLoadingProgress(true, null)
        addRequest(toRequest(usecases.deleteVaccination(vaccinationId), this))
    }
}
