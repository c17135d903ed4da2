package me.ondoc.patient.features.payments.handler

/** The callbacks a card form's parent takes, imported here under this name. */
typealias PaymentCardHandlerCallbacks = paymentcard.PaymentCardListener
