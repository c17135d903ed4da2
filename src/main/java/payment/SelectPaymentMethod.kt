/*
 * Payment-flow view event carrying the chosen card source; two instances are equal when their
 * sources are equal, and hashing uses the source alone.
 */
package payment

import paymentmethod.CardSource

class SelectPaymentMethod(val paymentMethod: CardSource) : PaymentFlowViewModel.ViewEvent {
    override fun toString(): String {
        return "OnPaymentMethodSelected(paymentMethod=$paymentMethod)"
    }

    override fun hashCode(): Int {
        return paymentMethod.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectPaymentMethod) return false
        if (paymentMethod != other.paymentMethod) return false
        return true
    }
}
