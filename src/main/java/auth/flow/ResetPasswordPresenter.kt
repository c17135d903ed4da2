/*
 * Sends the login stored by setLogin to the use cases' password restore when restorePassword runs;
 * the loading indicator is shown first and hidden either on completion, which also reports the
 * login the code went to, or on error.
 */
package auth.flow

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Asks the server to send a password restore code to the login set before. */
class ResetPasswordPresenter<View>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor), LoginInputContract {

    private var login = ""

    /**
     * Null unless the view is a PasswordView, in which case the view calls are skipped.
     */
    private val passwordView: PasswordView? get() = view as? PasswordView

    override fun setLogin(login: String) {
        this.login = login
    }

    fun restorePassword() {
        passwordView?.showLoading(true)
        subscribeTo(usecases.restorePassword(login), this)
    }

    override fun onNext(result: Unit) = Unit

    override fun onComplete() {
        passwordView?.showLoading(false)
        passwordView?.showResetSent(login)
    }

    override fun handleError(error: Throwable) {
        passwordView?.showLoading(false)
        super.handleError(error)
    }
}
