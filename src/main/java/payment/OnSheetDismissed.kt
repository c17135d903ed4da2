/*
 * A payload-free, single-instance view event for the payment flow.
 */
package payment

object OnSheetDismissed : PaymentFlowViewModel.ViewEvent
