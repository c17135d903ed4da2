/*
 * Loading view extended with a single close call.
 */
package app.payment.view

interface PaymentCloseView : PaymentLoadingView {
    fun close()
}
