/*
 * Holds two delegates built from the same use cases and action processor: one that loads and opens
 * completed treatment plans, and one that handles logout. performLogout hands the work to the
 * logout delegate.
 */
package zenrevo

import auth.flow.LogoutPresenter
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import treatmentplans.CompletedTreatmentPlansDelegate

class CompletedTreatmentPlansPresenter(usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<Any>() {

    val completedTreatmentPlansDelegate: CompletedTreatmentPlansDelegate = CompletedTreatmentPlansDelegate(usecases, processor)

    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
