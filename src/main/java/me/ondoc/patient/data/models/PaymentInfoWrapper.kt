package me.ondoc.patient.data.models

import payment.model.PaymentSessionModel

/** The payment session a paying strategy answered, for the card handler screen. */
data class PaymentInfoWrapper(val session: PaymentSessionModel)
