package auth.flow

import app.fragment.base.MessageDisplay
import mvp.BaseView

/**
 * A screen that signs in with a password or asks for a new one. Progress shows as loading, and a
 * refusal shows the server's message. Each exit defaults to doing nothing, so a screen overrides
 * only what it offers.
 */
interface PasswordView : BaseView, MessageDisplay {
    fun showLoading(isLoading: Boolean)

    override fun showProgress() = showLoading(true)

    fun hideProgress() = showLoading(false)

    override fun showError(error: Throwable) {
        showLoading(false)
        showError(errorMessage = error.message, error = error)
    }

    /** A code to restore the password of [login] was sent: its entry opens. */
    fun showResetSent(login: String) = openPasswordRecovery(login)

    fun openPasswordRecovery(login: String) {}

    fun openSignUp() {}

    fun openStartScreen() {}
}
