package app.auth.password

import auth.flow.ConfirmLoginCodePresenter
import auth.flow.ConfirmLoginCodeView
import auth.flow.CredentialsLoginPresenter
import auth.flow.LogoutPresenter
import mvp.BasePresenter
import mvp.ViewState
import processing.ActionProcessor
import repository.AppRouter
import session.UserLoggedIdStore
import storage.KeyValueStorage

/**
 * The second factor of a password sign-in: the code sent to the email confirms it; sending the
 * code again signs in with the same login and password once more.
 */
class ConfirmCodePresenter2(
    chest: KeyValueStorage,
    userLoggedIdStore: UserLoggedIdStore,
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<ViewState>(), ConfirmCodeView<ViewState> {

    private val confirmCodeDelegate = ConfirmLoginCodePresenter<ConfirmLoginCodeView>(chest, userLoggedIdStore, usecases, processor)
    private val resendConfirmationCodeDelegate = CredentialsLoginPresenter<Any?>(usecases, processor)
    private val logoutDelegate = LogoutPresenter<Any?>(usecases, processor)

    override fun getConfirmCodeDelegate() = confirmCodeDelegate

    override fun getResendConfirmationCodeDelegate() = resendConfirmationCodeDelegate

    override fun onPerformLogout() = logoutDelegate.onPerformLogout()

    override fun performLogout() = logoutDelegate.onPerformLogout()

    fun setLogin(login: String) = confirmCodeDelegate.setLogin(login)

    fun setCredentials(login: String, password: String) = resendConfirmationCodeDelegate.setCredentials(login, password)
}
