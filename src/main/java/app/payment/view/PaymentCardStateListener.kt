/*
 * Callback that receives a nullable card-state handler string together with a limit-exceeded flag.
 */
package app.payment.view

interface PaymentCardStateListener {
    fun setPaymentCardStateHandler(handler: String?, isLimitExceeded: Boolean)
}
