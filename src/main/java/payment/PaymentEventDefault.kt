/*
 * A payload-free singleton ViewEvent, so every use shares one instance.
 */
package payment

import payment.PaymentFlowViewModel.ViewEvent

internal object PaymentEventDefault : ViewEvent
