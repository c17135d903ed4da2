/*
 * A payload-free, single-instance view event for the payment flow.
 */
package payment

object OnAddCardClicked : PaymentFlowViewModel.ViewEvent
