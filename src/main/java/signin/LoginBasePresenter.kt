package signin

import auth.flow.PasswordLoginView
import io.reactivex.Flowable
import presentation.BasePresenter
import processing.ActionProcessor
import resend.ResendCodeContract

/**
 * A presenter that signs in with the request [createRequest] builds; sending the request again
 * (resend, retry) makes the server send its code again.
 */
abstract class LoginBasePresenter<View>(processor: ActionProcessor) :
    BasePresenter<View, Unit>(processor), ResendCodeContract<View> {

    abstract fun createRequest(): Flowable<Unit>

    override fun createSource(): Flowable<Unit> = createRequest()

    override fun resend() {
        subscribeTo(createRequest(), this)
    }

    override fun onNext(result: Unit) = Unit

    override fun onComplete() {
        (view as? PasswordLoginView)?.openMainScreen()
    }

    /** The user must accept the terms before signing in. */
    fun onTermsNotAccepted() {
        (view as? PasswordLoginView)?.openPasswordChange()
    }
}
