package payment

import android.os.Parcelable
import cards.CardSource
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.core.navigation.Destination
import money.Price

/*
 * The payment flow's pieces that its files name and define nowhere.
 */

/** A row of the payment methods list: a way to pay, or the entry that adds a card. */
sealed interface CardListEntry : Parcelable {
    @Parcelize
    data class CardListItem(val cardSource: CardSource, val selected: Boolean) : CardListEntry

    @Parcelize
    data object AddCardItem : CardListEntry
}

/** The payment's own block: what is paid, how much, the bonuses it may take, whether it is paid. */
@Parcelize
data class DefaultState(
    val invoiceNumber: String,
    val amount: Price.MoneyAmount,
    val bonusesAvailable: Int,
    val isPaid: Boolean,
) : Parcelable

/** The button under the payment methods. */
@Parcelize
data class PaymentActionHolder(val paymentActionState: PaymentActionState) : Parcelable {
    sealed interface PaymentActionState : Parcelable {
        @Parcelize
        data object HiddenAction : PaymentActionState

        @Parcelize
        data object CardAction : PaymentActionState

        @Parcelize
        data class ToggleAction(val enabled: Boolean) : PaymentActionState

        @Parcelize
        data object SubmitAction : PaymentActionState

        @Parcelize
        data object LoadingAction : PaymentActionState
    }
}

/** What a Sberbank payment reports back, for the payment screen of [mode]. */
data class SberPaymentEvent(val mode: Destination.Finances.Payment.PaymentMode, val isSuccess: Boolean)

/** The bank apps offered to pay through the fast payment system. */
object AppList {
    @Parcelize
    data class AppListState(val options: List<BankOption>, val invoiceId: Long) : Parcelable
}
