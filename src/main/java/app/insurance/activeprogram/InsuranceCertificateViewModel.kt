/*
 * Presenter for the insurance certificate screen. It builds a certificate-connect delegate and a
 * logout delegate from the same router and action processor, and performLogout forwards to the
 * logout delegate.
 */
package app.insurance.activeprogram

import auth.flow.LogoutPresenter
import insurance.InsuranceCertificateConnectDelegate
import mvp.BasePresenter
import processing.ActionProcessor

class InsuranceCertificateViewModel(
    usecases: repository.AppRouter,
    processor: ActionProcessor,
) : BasePresenter<InsuranceCertificateView>() {
    val insuranceCertificateConnectDelegate = InsuranceCertificateConnectDelegate<InsuranceCertificateView>(usecases, processor)
    val logoutDelegate = LogoutPresenter<InsuranceCertificateView>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
