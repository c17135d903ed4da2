package me.ondoc.patient.data.models

/** A payment session's bonus points: at hand, allowed and held. */
typealias LoyaltyInfo = payment.model.PaymentLoyalty
