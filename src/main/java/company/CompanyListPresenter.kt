/*
 * Holds the delegates for the company list: company selection, a doctors certificate presenter
 * whose first dependency comes from the global Koin container, and logout. Logout requests go to
 * the logout delegate, and incoming arguments are forwarded to any delegate that can receive them.
 */
package company

import actions.ActionProcessor
import app.documents.DoctorsCertificatePresenter
import app.documents.DoctorsCertificateView
import org.koin.mp.KoinPlatform
import app.cysavan.ArgsReceiver
import auth.flow.LogoutPresenter
import companies.SelectCompanyDelegate
import repository.AppRouter
import presenters.BasePresenter

class CompanyListPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<Any>(), ArgsReceiver {

    val companyListDelegate: SelectCompanyDelegate<Any> = SelectCompanyDelegate(usecases, processor)
    val selectCompanyDelegate: DoctorsCertificatePresenter<DoctorsCertificateView> = DoctorsCertificatePresenter(KoinPlatform.getKoin().get(), processor)

    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setArgs(args: HashMap<String, Any>) {
        // Only delegates that implement ArgsReceiver get the map; others are skipped, and an empty
        // delegates collection makes this a no-op.
        delegates.filterIsInstance<ArgsReceiver>().forEach { it.setArgs(args) }
    }

}
