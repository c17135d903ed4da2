/*
 * Presenter for the scheme type list. It holds a list delegate, a scheme selection delegate and a
 * logout delegate, all built from the same use cases and processor, and performLogout forwards to
 * the logout delegate.
 */
package analysis.indicators

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import delegates.AnalysisSchemeDelegate
import delegates.AnalyzesTypesListDelegate
import mvp.BaseStatefulPresenter as BasePresenter
import repository.AppRouter

class AnalysisSchemeTypesPresenter(
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<Any>() {

    val analyzesTypesListDelegate = AnalyzesTypesListDelegate<Any>(usecases, processor)

    val analysisSchemeDelegate = AnalysisSchemeDelegate<Any>(usecases, processor)

    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
