/*
 * Declares the payment presenter's event type, with one variant that carries an applied bonus
 * amount together with the payment info it belongs to.
 */
package payment

import finance.PaymentInfo

sealed interface PaymentEvent {
    class OnBonusesApplied(
        val bonusAmount: Int,
        val paymentInfo: PaymentInfo,
    ) : PaymentEvent {
        override fun toString(): String {
            return "OnBonusesApplied(bonusAmount=$bonusAmount, paymentInfo=$paymentInfo)"
        }

        /**
         * Equality and hashing cover both fields; with amount 5 and an info hash of 7 this gives
         * 31*5+7 = 162.
         */
        override fun hashCode(): Int {
            return 31 * bonusAmount.hashCode() + paymentInfo.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnBonusesApplied) return false
            if (bonusAmount != other.bonusAmount) return false
            if (paymentInfo != other.paymentInfo) return false
            return true
        }
    }

}
