/*
 * Marks a treatment plan as completed or not, and reports progress and errors to the view.
 */
package treatmentplan

import presentation.BasePresenter
import processing.ActionProcessor
import repository.TreatmentPlanRepository

class TreatmentPlanCompletionPresenter <View: TreatmentPlanProgressView>(
    private val usecases: TreatmentPlanRepository,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor), TreatmentPlanBaseView<View> {
    /**
     * Stays -1 until setMedicalDataId is called, so completeTreatmentPlan needs that call first.
     */
    private var medicalDataId: Long = -1L

    override fun onError(error: Throwable) {
        view?.onTreatmentPlanCompletionProgress(isInProgress = false, error)
    }

    fun load() {
        view?.onTreatmentPlanCompletionProgress(isInProgress = true)
        // Progress stays on until onComplete or onError clears it.
        subscribe(source, this)
    }

    /**
     * The Unit values carry no data, so the progress flag changes only on completion or error.
     */
    override fun onNext(result: Unit) {}

    fun completeTreatmentPlan(isCompleted: Boolean) {
        view?.onTreatmentPlanCompletionProgress(isInProgress = true)
        // The completed flag is passed straight through for the stored record id.
        subscribeTo(usecases.completeTreatmentPlan(medicalDataId, isCompleted), this)
    }

    override fun onComplete() {
        super.onComplete()
        view?.onTreatmentPlanCompletionProgress(isInProgress = false)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }
}
