/*
 * Adds the three screens the confirm-login-code presenter can navigate to.
 */
package auth.flow

interface ConfirmLoginCodeView : LoginView {

    fun openMainScreen()
    fun openPasswordChange()
    fun openForcedPasswordChange()
}
