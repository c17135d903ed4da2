/*
 * Coordinates the limits screen by holding a list delegate and a logout delegate built from the
 * same router and action processor. It forwards logout and program-id calls to them.
 */
package program.details.ui

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import limits.ListDelegate
import limits.ProgramLimitsActions
import mvp.BasePresenter
import repository.AppRouter

class ProgramLimitsPresenter(
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<Any>(), ProgramLimitsActions {

    /**
     * The fragment exposes this delegate as its list data source.
     */
    val listDelegate = ListDelegate<Any>(usecases, processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setProgramId(programId: Long) {
        // Sends the id only to those entries in the inherited delegates that implement
        // ProgramLimitsActions. Any other entries are skipped.
        delegates.forEach { delegate ->
            if (delegate is ProgramLimitsActions) {
                delegate.setProgramId(programId)
            }
        }
    }

}
