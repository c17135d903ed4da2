package payment

/** The payment screen's button: shown and enabled, loading (not yet usable), or hidden. */
enum class PaymentButtonState { Enabled, Loading, Hidden }

/** A row of the payment methods block: a way to pay and whether it is picked. */
sealed interface PaymentMethodItem {
    data class CardListItem(val cardSource: cards.CardSource, val isSelected: Boolean) : PaymentMethodItem
}
