package payment

import android.os.Parcelable
import cards.CardSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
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

/** Takes the events of one kind. */
interface EventHandler<T> {
    fun onEvent(event: T)
}

/** Gives the events of one kind to whoever collects them. */
interface Factory<T> : Flow<T>

/** Passes each event it takes on to its collectors at the time. */
open class BasePresenter<T>(
    private val events: MutableSharedFlow<T> = MutableSharedFlow(extraBufferCapacity = 64),
) : EventHandler<T>, Factory<T>, Flow<T> by events {
    override fun onEvent(event: T) {
        events.tryEmit(event)
    }
}

/** Asks the server whether the fast payment of an invoice went through. */
interface PaymentWithSbpStatusRequest {
    suspend fun request(invoiceId: Long): Result<Unit>
}
