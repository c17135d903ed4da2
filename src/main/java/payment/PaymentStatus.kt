/*
 * States of the bank payment flow: choosing from a bank list, opening the bank app, and waiting
 * for the bank to confirm. All are parcelable so they can be written into a Bundle or saved state.
 * The two deep-link states compare by URL only.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PaymentStatus : Parcelable {
    @Parcelize
    class AwaitingBankConfirmation(val deepLinkUrl: String) : PaymentStatus {
        override fun toString(): String {
            return "AwaitingBankConfirmation(deepLinkUrl=$deepLinkUrl)"
        }

        override fun hashCode(): Int {
            return deepLinkUrl.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AwaitingBankConfirmation) return false
            if (deepLinkUrl != other.deepLinkUrl) return false
            return true
        }
    }

    @Parcelize
    class BankAppBeingOpened(val deepLinkUrl: String) : PaymentStatus {
        override fun toString(): String {
            return "BankAppBeingOpened(deepLinkUrl=$deepLinkUrl)"
        }

        override fun hashCode(): Int {
            return deepLinkUrl.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BankAppBeingOpened) return false
            if (deepLinkUrl != other.deepLinkUrl) return false
            return true
        }
    }

    /**
     * Holds the bank options, whether continuing is allowed and the invoice id; as a data class it
     * gets generated equality over all three, and Parcelize needs BankOption to be parcelable too.
     */
    @Parcelize
    data class BankList(
        val options: List<BankOption>,
        val canContinue: Boolean,
        val invoiceId: Long,
    ) : PaymentStatus
}
