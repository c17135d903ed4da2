/*
 * Implements the confirm-code view contract for registration: an activation delegate checks the
 * code, a registration resend delegate sends it again, and a logout delegate handles logout.
 */
package app.auth.password

import auth.flow.ActivateByCodePresenter
import auth.flow.ActivateByCodeView
import auth.flow.LogoutPresenter
import auth.flow.RegistrationResendPresenter
import actions.ActionProcessor
import mvp.BasePresenter
import mvp.ViewState
import storage.KeyValueStorage
import repository.AppRouter

class RegistrationCodePresenter(
    usecases: AppRouter,
    chest: KeyValueStorage,
    processor: ActionProcessor
) : BasePresenter<ViewState>(), ConfirmCodeView<ViewState> {

    /**
     * This activation delegate gets only storage and the processor, with no use cases or login
     * store.
     */
    private val confirmCodeDelegate = ActivateByCodePresenter<ActivateByCodeView>(chest, processor)
    private val resendConfirmationCodeDelegate = RegistrationResendPresenter<Any?>(usecases, processor)
    val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun getConfirmCodeDelegate() = confirmCodeDelegate

    override fun getResendConfirmationCodeDelegate() = resendConfirmationCodeDelegate

    /**
     * Both logout entry points call the logout delegate directly.
     */
    override fun onPerformLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    fun setLogin(login: String) { }
}
