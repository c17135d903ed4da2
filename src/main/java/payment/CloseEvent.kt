package payment

/**
 * Singleton view event that the payment screen's reducer answers by navigating back.
 */
object CloseEvent : PaymentFlowViewModel.ViewEvent
