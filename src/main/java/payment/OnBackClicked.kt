/*
 * Another payload-free, single-instance view event for the payment flow.
 */
package payment

object OnBackClicked : PaymentFlowViewModel.ViewEvent
