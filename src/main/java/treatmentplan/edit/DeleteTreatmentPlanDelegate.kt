/*
 * Deletes the plan whose id setMedicalDataId stored. onDeleteConfirmed reports the start through
 * onSaveStateChanged(true, null), and the request's error or its completion then reports the end,
 * with or without the error.
 */
package treatmentplan.edit

import garnezo.MedDataIdSetter
import mvp.toRequest
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import treatmentplan.contract.TreatmentPlanEditView

/** Deletes the plan being edited once the user confirms; the view gets the progress, then its end or the error. */
class DeleteTreatmentPlanDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter {

    /**
     * Stays -1 until setMedicalDataId is called, so that call has to come before
     * onDeleteConfirmed.
     */
    private var planId = -1L

    /**
     * Null when no view is bound or the view is not a TreatmentPlanEditView; updates are then
     * dropped.
     */
    private val screen: TreatmentPlanEditView? get() = view as? TreatmentPlanEditView

    override fun setMedicalDataId(medicalDataId: Long) {
        planId = medicalDataId
    }

    fun onDeleteConfirmed() {
        screen?.onSaveStateChanged(true, null)
        addRequest(toRequest(usecases.deleteTreatmentPlan(planId), this))
    }

    /**
     * The delete yields Unit; only its end matters.
     */
    override fun onNext(result: Unit) {}

    override fun onRequestError(error: Throwable) {
        screen?.onSaveStateChanged(false, error)
    }

    override fun onComplete() {
        super.onComplete()
        screen?.onSaveStateChanged(false, null)
    }
}
