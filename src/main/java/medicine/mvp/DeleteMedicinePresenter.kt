/*
 * Deletes the stored medicine entry whose id the screen set, showing progress meanwhile.
 * deleteMedicine turns progress on and queues the use case; onComplete or onRequestError turns it
 * off, the latter passing the error along.
 */
package medicine.mvp

import repository.AppRouter
import mvp.getView
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor

class DeleteMedicinePresenter<View : DeleteMedicineView>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor), DeleteMedicineContract<View> {

    /**
     * Stays -1 until setMedicalDataId is called, and deleteMedicine sends it unchanged.
     */
    private var medicalDataId: Long = -1L

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun restoreRequest() {
        getView()?.onDeleteMedicineProgress(true)

        // Re-attach to a deletion request that may still be running
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        getView()?.onDeleteMedicineProgress(false, error)
    }

    override fun onComplete() {
        super.onComplete()

        getView()?.onDeleteMedicineProgress(false)
    }

    /**
     * Deletion yields Unit, so nothing happens per item; progress ends in onComplete.
     */
    override fun onNext(result: Unit) {}

    fun deleteMedicine() {
        getView()?.onDeleteMedicineProgress(true)

        val usecase = usecases.deleteMedicine(medicalDataId)
        addRequest(toRequest(usecase, this))
    }

}
