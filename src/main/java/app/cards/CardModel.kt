package app.cards

/** A saved bank card, imported here under this name. */
typealias CardModel = payment.BankCard
