package payment.model

/** The payment mappers' names of the payment screen's types. */
typealias BankCard = payment.BankCard
typealias PaymentInfo = paymentinfo.PaymentInfo

/** A saved card as the payment methods list shows it. */
fun BankCard.toCard(): cards.CardSource = cards.CardSource.SavedCard(id, number, isPrimary)
