package app.payment.model

/** A card as typed into the card form: its number, expiry (MM/YY), code, and the receipt's e-mail. */
data class CardDetails(
    val number: String,
    val expirationDate: String,
    val cvc: String,
    val email: String,
)
