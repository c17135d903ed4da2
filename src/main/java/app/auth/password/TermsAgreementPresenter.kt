/*
 * Backs an agreement screen with three delegates typed to AgreementConfirmView: one for user
 * terms, one confirming the agreement and one for logout. The isTelemedAuth flag goes straight to
 * the confirmation delegate, and performLogout forwards to the logout delegate.
 */
package app.auth.password

import auth.flow.LogoutPresenter
import auth.flow.TelemedAuthPresenter
import auth.flow.TermsPresenter
import actions.ActionProcessor
import mvp.BasePresenter
import storage.KeyValueStorage
import me.ondoc.patient.ui.screens.auth.AgreementConfirmView
import repository.AppRouter

class TermsAgreementPresenter(
    usecases: AppRouter,
    chest: KeyValueStorage,
    isTelemedAuth: Boolean,
    processor: ActionProcessor
) : BasePresenter<AgreementConfirmView>() {

    private val userTermsDelegate = TermsPresenter<AgreementConfirmView>(usecases, processor)

    val confirmAgreementCodeDelegate = TelemedAuthPresenter<AgreementConfirmView>(
        chest, usecases, isTelemedAuth, processor
    )

    val logoutDelegate = LogoutPresenter<AgreementConfirmView>(usecases, processor)

    fun getUserTermsDelegate() = userTermsDelegate

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
