/*
 * Assembles a code confirmation screen from three delegates built on the same use cases and action
 * processor: one checks the code, one resends it and one logs out. The view reaches the first two
 * through the ConfirmCodeView getters.
 */
package app.auth.password

import auth.flow.ConfirmLoginCodePresenter
import auth.flow.ConfirmLoginCodeView
import auth.flow.LogoutPresenter
import auth.flow.ResendCodePresenter
import actions.ActionProcessor
import mvp.BasePresenter
import mvp.ViewState
import storage.KeyValueStorage
import usecase.AuthUsecases
import session.UserLoggedIdStore

class ConfirmCodePresenter(
    chest: KeyValueStorage,
    userLoggedIdStore: UserLoggedIdStore,
    usecases: AuthUsecases,
    processor: ActionProcessor
) : BasePresenter<ViewState>(), ConfirmCodeView<ViewState> {

    private val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)
    private val resendConfirmationCodeDelegate = ResendCodePresenter<Any?>(usecases, processor)
    private val confirmCodeDelegate =
        ConfirmLoginCodePresenter<ConfirmLoginCodeView>(chest, userLoggedIdStore, usecases, processor)

    override fun getConfirmCodeDelegate() = confirmCodeDelegate

    override fun getResendConfirmationCodeDelegate() = resendConfirmationCodeDelegate

    fun getLogoutDelegate() = logoutDelegate

    /**
     * Both logout entry points end in the logout delegate, this one by way of performLogout.
     */
    override fun onPerformLogout() {
        performLogout()
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /**
     * Feeds the same login to the confirm and resend delegates; the logout delegate never receives
     * it.
     */
    fun setLogin(login: String) {
        confirmCodeDelegate.setLogin(login)
        resendConfirmationCodeDelegate.updateLogin(login)
    }
}
