package app.payment.state

/** What a card payment screen is doing, passed to it by [stateName]. */
enum class PaymentCardHandlerState(val stateName: String) {
    PAYING("paying"),
    ADDING("adding"),
}
