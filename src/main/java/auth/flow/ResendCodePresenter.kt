package auth.flow

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import resend.ResendCodeContract

/** Sends the one-time sign-in code to the login again; the server replaces the last code. */
class ResendCodePresenter<View>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor), ResendCodeContract<View> {

    private var login = ""

    fun updateLogin(login: String) {
        this.login = login
    }

    override fun resend() {
        subscribeTo(usecases.sendLoginCode(login), this)
    }

    override fun onNext(result: Unit) = Unit
}
