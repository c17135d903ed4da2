package me.ondoc.data.models

/** The currencies amounts come in, under the name the card screens import. */
typealias CurrencyType = Currency

/** An event's invoice as the payment endpoints send it, imported here under this package. */
typealias PaymentInvoice = payment.PaymentInvoice
