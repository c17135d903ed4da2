/*
 * Deletes one vaccination through the router and reports progress and the result to the view.
 * setMedicalDataId must be called before deleteVaccination, or the default id -1 is sent. On
 * completion the progress is hidden first, and then the view is told which id was deleted. Errors
 * go to the same progress callback.
 */
package presentation.vaccination

import processing.ActionProcessor

import presentation.BasePresenter
import mvp.toRequest

import repository.AppRouter

class VaccinationDeletePresenter<View : VaccinationDeleteView> constructor(
    private val usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor),
    VaccinationDeleteContract<View> {

    /**
     * Kept for onComplete, because the Unit result does not carry the id.
     */
    private var vaccinationId = -1L

    // Resubscribes to a request that is still running
    override fun restoreRequest() {
        view?.showDeleteProgress(true)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        view?.showDeleteProgress(false, error)
    }

    override fun onNext(result: Unit) {
        //do nothing
    }

    override fun onComplete() {
        super.onComplete()
        view?.showDeleteProgress(false)
        view?.onMedDataDeleted(vaccinationId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        vaccinationId = medicalDataId
    }

    fun deleteVaccination() {
        view?.showDeleteProgress(true)
        addRequest(
            toRequest(
                usecases.deleteVaccination(vaccinationId),
                this
            )
        )
    }
}
