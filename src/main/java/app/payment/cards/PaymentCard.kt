package app.payment.cards

/** A saved bank card, imported here under this name. */
typealias PaymentCard = payment.BankCard
