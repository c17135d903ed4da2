/*
 * Presenter for the insurance program screen. It holds a program-dispatcher delegate and a logout
 * delegate built from the shared router and action processor, and performLogout forwards to the
 * logout delegate.
 */
package app.insurance.activeprogram

import auth.flow.LogoutPresenter
import insurance.InsuranceProgramDispatcherDelegate
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

class InsuranceProgramViewModel(
        usecases: AppRouter,
        processor: ActionProcessor,
) : BasePresenter<InsuranceProgramView>() {

    val insuranceProgramDispatcherDelegate = InsuranceProgramDispatcherDelegate<InsuranceProgramView>(usecases, processor)
    val logoutDelegate = LogoutPresenter<InsuranceProgramView>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

}
