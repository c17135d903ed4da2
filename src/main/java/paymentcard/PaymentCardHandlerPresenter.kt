/*
 * Owns the three delegates the payment fragment calls directly. The card-handler and logout
 * delegates share the router, all three share one action processor, and performLogout just
 * forwards to the logout delegate.
 */
package paymentcard

import mvp.BaseStatefulPresenter as BasePresenter
import app.processing.ActionProcessor
import auth.flow.LogoutPresenter
import payments.delegates.BonusPointsHoldDelegate
import payments.delegates.PaymentCardHandlerDelegate
import repository.AppRouter

class PaymentCardHandlerPresenter(
    usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<Any>() {
    val paymentCardHandlerDelegate = PaymentCardHandlerDelegate<Any>(usecases, processor)
    val bonusPointsHoldDelegate = BonusPointsHoldDelegate<Any>(processor)
    val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
