/*
 * Gives payment screens a common store base: subclasses choose the state type, results are fixed
 * to payment outcomes and side effects to a general error carrying a cause string, and the initial
 * state goes straight to Store.
 */
package payment

import paymentinfo.PaymentInfo
import mvi.Store

abstract class PaymentViewModel<PaymentState>(initialState: PaymentState) :
    Store<PaymentState, PaymentViewModel.PaymentResult,
            PaymentViewModel.PaymentViewEffect>(initialState = initialState) {

    sealed interface PaymentViewEffect {

        /**
         * The cause is kept as text, not as an exception.
         */
        data class ShowGeneralError(val cause: String) : PaymentViewEffect
    }

    sealed interface PaymentResult {

        /**
         * Результат оплаты заказа
         */
        sealed interface PaymentOutcome : PaymentResult {

            /**
             * Удачное списание средств
             */
            data class PaymentSuccess(
                val bonusAmount: Int,
                val paymentInfo: PaymentInfo,
            ) : PaymentOutcome

            /**
             * Неудачное списание суммы
             */
            data class PaymentFailure(val cause: String) : PaymentOutcome
        }
    }
}
