/*
 * Each resend call subscribes this presenter to the use cases' registration-code resend; a success
 * shows nothing.
 */
package auth.flow

import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import resend.ResendCodeContract

/** Sends the signed-in user's activation code again. */
class RegistrationResendPresenter<View>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor), ResendCodeContract<View> {

    override fun resend() {
        subscribeTo(usecases.resendRegistrationCode(), this)
    }

    /**
     * The emitted Unit carries no data, so it is dropped.
     */
    override fun onNext(result: Unit) = Unit
}
