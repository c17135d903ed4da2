/*
 * Contract for a confirm-code screen presenter: it exposes its confirm and resend delegates and
 * accepts logout requests.
 */
package app.auth.password

import auth.flow.CodeConfirmContract
import mvp.PresenterView
import mvp.ViewState
import resend.ResendCodeContract

interface ConfirmCodeView<T : ViewState> : PresenterView<T> {

    fun getConfirmCodeDelegate(): CodeConfirmContract<*>

    fun getResendConfirmationCodeDelegate(): ResendCodeContract<*>

    fun onPerformLogout()

}
