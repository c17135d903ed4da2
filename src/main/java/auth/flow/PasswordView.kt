package auth.flow

import mvp.BaseView

/**
 * A screen that signs in with a password or asks for a new one. Each exit defaults to doing
 * nothing, so a screen overrides only what it offers.
 */
interface PasswordView : BaseView {
    fun showLoading(isLoading: Boolean)

    /** A code to restore the password of [login] was sent. */
    fun showResetSent(login: String) {}

    fun openPasswordRecovery(login: String) {}

    fun openSignUp() {}

    fun openStartScreen() {}
}
