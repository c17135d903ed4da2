/*
 * Holds the company details and logout delegates, and routes logout requests to the logout
 * delegate.
 */
package company

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import companies.CompanyDetailsDelegate
import repository.AppRouter
import presenters.BasePresenter

class CompanyDetailsPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<Any>() {

    val companyDetailsDelegate: CompanyDetailsDelegate<Any> = CompanyDetailsDelegate(processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
