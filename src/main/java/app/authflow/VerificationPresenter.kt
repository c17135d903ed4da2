/*
 * Presenter contract for verification screens that adds the delegate used to resend confirmation
 * codes.
 */
package app.authflow

import presenter.PresenterView
import presenter.ViewState
import verification.ResendCodeContract

interface VerificationPresenter<in V : ViewState> : PresenterView<V> {
    val resendConfirmationCodeDelegate: ResendCodeContract<*>
}
