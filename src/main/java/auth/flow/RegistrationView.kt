package auth.flow

/** Where accepting the agreement leads. */
interface RegistrationView {
    fun showMainScreen()

    /** The user must set a new password first. */
    fun showPasswordChange()

    /** No signed-in user was found to accept for. */
    fun showOwnerMissing()

    /** The agreement was accepted for a flow that goes on elsewhere: this screen closes. */
    fun showTelemedFlow()

    /** The agreement was accepted before signing in: the sign-in follows. */
    fun showTelemedLogin()
}
