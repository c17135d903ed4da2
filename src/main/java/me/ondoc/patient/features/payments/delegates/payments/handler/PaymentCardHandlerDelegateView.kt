package me.ondoc.patient.features.payments.delegates.payments.handler

/** A card form's parent that hears the new card cancelled, with the limits to pick another way of paying. */
interface PaymentCardHandlerDelegateView {
    fun onNewCardCancelled(isLimitExceeded: Boolean, gpayLimitExceeded: Boolean, sberPayLimitExceeded: Boolean, sbpLimitExceeded: Boolean)
}
