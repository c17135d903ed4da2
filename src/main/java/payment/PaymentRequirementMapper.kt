/*
 * Maps each payment mode of the destination to a requirement: required with or without the
 * hold-and-return message, or optional.
 */
package payment

import me.ondoc.patient.core.navigation.Destination
import payment.PaymentRequirement.OptionalPaymentRequirement
import payment.PaymentRequirement.RequiredPaymentRequirement

internal fun Destination.Finances.Payment.toPaymentRequirement(): PaymentRequirement {
    return when (mode) {
        is Destination.Finances.Payment.PaymentMode.NewCard,
        is Destination.Finances.Payment.PaymentMode.Methods,
        -> {
            // Adding a new card or choosing among methods requires payment and shows the
            // hold-and-return message.
            RequiredPaymentRequirement(showHoldAndReturnMessage = true)
        }

        is Destination.Finances.Payment.PaymentMode.Card,
        is Destination.Finances.Payment.PaymentMode.Sber,
        is Destination.Finances.Payment.PaymentMode.Sbp,
        is Destination.Finances.Payment.PaymentMode.Cloud,
        -> {
            // Card, Sber, Sbp and Cloud require payment without that message.
            RequiredPaymentRequirement(showHoldAndReturnMessage = false)
        }

        is Destination.Finances.Payment.PaymentMode.Bank,
        is Destination.Finances.Payment.PaymentMode.Recurring,
        -> {
            // Bank and Recurring make payment optional and start unselected, so isSatisfied stays
            // false until the user selects it.
            OptionalPaymentRequirement(isSelected = false)
        }
    }

}
