/*
 * Callback for the progress and errors of completing a treatment plan.
 */
package treatmentplan

import mvp.ViewState

interface TreatmentPlanProgressView : ViewState {
    fun onTreatmentPlanCompletionProgress(isInProgress: Boolean, error: Throwable? = null)
}
