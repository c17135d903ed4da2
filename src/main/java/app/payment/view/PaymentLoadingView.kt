/*
 * Progress view with an added switch to show or hide a loading indicator.
 */
package app.payment.view

interface PaymentLoadingView : PaymentProgressView {
    fun showLoading(show: Boolean)
}
