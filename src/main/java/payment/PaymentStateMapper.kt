/*
 * Decides how the payment button looks from the payment destination's status and the block of
 * payment methods on screen. For Initial, Pending and Completed the decision is deferred to the
 * block: loading wins, a new-card block depends on its payment requirement, and a list block needs
 * a selected saved card. The remaining statuses fix the button directly, either enabled or hidden.
 * Where the selection is incomplete, Loading is returned rather than a separate disabled state.
 */
package payment

import me.ondoc.patient.core.navigation.Destination
import payment.PaymentMethodItem.CardListItem
import payment.PaymentRequirement.OptionalPaymentRequirement
import payment.PaymentRequirement.RequiredPaymentRequirement
import payment.PaymentScreenState.PaymentMethodsBlock
import payment.PaymentScreenState.PaymentMethodsBlock.NewCardBlock
import payment.PaymentScreenState.PaymentMethodsBlock.PaymentMethodsListBlock
import cards.CardSource

/**
 * Only status is read from the receiver; the block must be a NewCardBlock or
 * PaymentMethodsListBlock unless it is loading, since any other block type reaches the else branch
 * and throws NoWhenBranchMatchedException.
 */
fun Destination.Finances.Payment.toPaymentButtonState(paymentMethodsBlock: PaymentMethodsBlock): PaymentButtonState {
    // Used as an expression with no else, so every Mode subtype must be listed; Cancelled and
    // Bank.Confirmed enable the button, while Failed, Bank.Pending, Sber and Tinkoff hide it.
    return when (status) {
        is Destination.Finances.Payment.Mode.Initial,
        is Destination.Finances.Payment.Mode.Pending,
        is Destination.Finances.Payment.Mode.Completed -> {
            when {
                // Checked first, so a loading block shows Loading whatever its type or selection.
                paymentMethodsBlock.isLoading -> PaymentButtonState.Loading
                paymentMethodsBlock is NewCardBlock -> {
                    // An optional requirement enables the button only once it is selected; a
                    // required one always does.
                    when (val paymentRequirement = paymentMethodsBlock.paymentRequirement) {
                        is OptionalPaymentRequirement -> {
                            if (paymentRequirement.isSelected) {
                                PaymentButtonState.Enabled
                            } else {
                                PaymentButtonState.Loading
                            }
                        }
                        is RequiredPaymentRequirement -> PaymentButtonState.Enabled
                    }
                }
                paymentMethodsBlock is PaymentMethodsListBlock -> {
                    // Keeps only card items that are selected and drops every other item kind. For
                    // example, a selected new card plus an unselected saved card leaves just the
                    // new card, which is not a SavedCard, so the result is Loading.
                    val selectedPaymentMethods = paymentMethodsBlock.paymentMethods
                        .filterIsInstance<CardListItem>()
                        .filter { card ->
                            card.isSelected
                        }

                    // Payment can continue only when a saved card is among the selected ones
                    val canContinue = when {
                        // An empty selection is handled explicitly, though any would also yield
                        // false for it.
                        selectedPaymentMethods.isEmpty() -> false
                        selectedPaymentMethods.any { item -> item.cardSource is CardSource.SavedCard } -> true
                        else -> false
                    }

                    when {
                        canContinue -> PaymentButtonState.Enabled
                        else -> PaymentButtonState.Loading
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        is Destination.Finances.Payment.Mode.Cancelled -> PaymentButtonState.Enabled
        is Destination.Finances.Payment.Mode.Failed,
        is Destination.Finances.Payment.Mode.Bank.Pending,
        is Destination.Finances.Payment.Mode.Sber,
        is Destination.Finances.Payment.Mode.Tinkoff -> PaymentButtonState.Hidden
        is Destination.Finances.Payment.Mode.Bank.Confirmed -> PaymentButtonState.Enabled
    }
}
