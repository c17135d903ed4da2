/*
 * Maps payment destinations, backend connection data and screen content onto UI state for the
 * payment flow. The payment mode and the current screen content together decide which action is
 * shown and whether card payment is allowed. The available connections decide between manual card
 * entry and SberPay. Two list helpers work as a pair: one inserts an add-card entry after the
 * saved cards, and the other later swaps that entry for newly saved cards and moves the selection
 * to a new primary card.
 */
package payment

import app.logging.Logger
import app.logging.logUnexpectedState
import me.ondoc.data.models.Currency
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.Finances.Payment.PaymentMode
import payment.PaymentActionHolder.PaymentActionState
import payment.PaymentFlowViewModel.ViewEvent
import payment.PaymentScreenState2.LoadingState
import payment.model.BankCard
import cards.CardSource
import payment.model.PaymentConnections
import payment.model.PaymentDeferralType
import payment.model.PaymentInfo
import payment.model.toCard

/**
 * Only NewCard mode marks loading as specifically adding a new card; every other mode gives false.
 */
internal fun Destination.Finances.Payment.toPaymentSettings() = LoadingState(
    isAddingNewCardSpecific = mode is PaymentMode.NewCard,
)

/**
 * CloudPayments takes precedence when both connections are set; when neither is set, the backend
 * contract error is logged and null is returned.
 */
internal fun PaymentConnections.toConnectionState(): PaymentScreenState.PaymentContent.NewCard.PaymentCardState? {
    return when {
        // Starts with five empty input fields; the first argument is true for every currency
        // except KZT.
        cloudPaymentsConnection != null -> PaymentScreenState.PaymentContent.NewCard.PaymentCardState.CardInput(currency != Currency.KZT, "", "", "", "", "")
        sberbankConnection != null -> PaymentScreenState.PaymentContent.NewCard.PaymentCardState.PayBySberPay(currency != Currency.KZT)
        else -> {
            Logger.error(
                tag = "PaymentViewModel",
                message = "BE contract violation: None cloudPaymentsConnection nor sberbankConnection are provided"
            )
            null
        }
    }
}

/**
 * NewCard mode always hides the action; Methods mode depends on the content; every other mode
 * chooses by content. The event is used only when logging the unexpected case of Methods mode with
 * bonus-only content.
 */
internal fun PaymentFlowViewModel.toActionState(
    mode: PaymentMode,
    paymentContentState: PaymentScreenState,
    event: ViewEvent,
) = when (mode) {
    is PaymentMode.NewCard -> PaymentActionState.HiddenAction

    is PaymentMode.Card,
    is PaymentMode.Bank,
    is PaymentMode.Recurring,
    is PaymentMode.Sber,
    is PaymentMode.Sbp,
    is PaymentMode.Cloud,
    -> {
        when (paymentContentState) {
            is PaymentScreenState.PaymentContent.NewCard -> {
                // SberPay content gets a disabled toggle, and manual card input gets the card
                // action.
                when (paymentContentState.paymentCardState) {
                    is PaymentScreenState.PaymentContent.NewCard.PaymentCardState.CardInput -> PaymentActionState.CardAction
                    is PaymentScreenState.PaymentContent.NewCard.PaymentCardState.PayBySberPay -> PaymentActionState.ToggleAction(
                        enabled = false
                    )
                }
            }

            is PaymentScreenState.PaymentContent.PaymentMethodsList -> PaymentActionState.CardAction
            is PaymentScreenState.PayWithBonusesOnly -> PaymentActionState.SubmitAction
        }
    }

    is PaymentMode.Methods -> {
        when (paymentContentState) {
            is PaymentScreenState.PaymentContent.NewCard -> PaymentActionState.HiddenAction
            is PaymentScreenState.PaymentContent.PaymentMethodsList -> PaymentActionState.LoadingAction
            is PaymentScreenState.PayWithBonusesOnly -> logUnexpectedState(
                PaymentActionState.LoadingAction,
                event
            )
        }
    }
}

/**
 * Returns true for new-card content in any mode and false for bonus-only content. A methods list
 * returns true in every mode except Methods.
 */
internal fun isCardPaymentAllowed(
    mode: PaymentMode,
    paymentContentState: PaymentScreenState,
) = when (paymentContentState) {
    is PaymentScreenState.PaymentContent.NewCard -> true

    is PaymentScreenState.PayWithBonusesOnly -> false

    is PaymentScreenState.PaymentContent.PaymentMethodsList -> {
        when (mode) {
            is PaymentMode.NewCard,
            is PaymentMode.Card,
            is PaymentMode.Bank,
            is PaymentMode.Recurring,
            is PaymentMode.Sber,
            is PaymentMode.Sbp,
            is PaymentMode.Cloud,
            -> true

            is PaymentMode.Methods -> false
        }
    }
}

/**
 * Inserts AddCardItem right after the last saved card, or at the head when there is none. Example:
 * [saved A, saved B, other C] becomes [A, B, Add, C], and [other C] becomes [Add, C].
 */
internal fun List<CardListEntry>.toCardsList(): List<CardListEntry> {
    val lastSavedCardIndex = indexOfLast { item ->
        item is CardListEntry.CardListItem && item.cardSource is CardSource.SavedCard
    }
    return if (lastSavedCardIndex == -1) {
        listOf(CardListEntry.AddCardItem) + this
    } else {
        toMutableList()
            .apply { add(index = lastSavedCardIndex + 1, element = CardListEntry.AddCardItem) }
            .toList()
    }
}

/**
 * True only when the deferral type is DEFERRED and deferralInfo does not already report the
 * payment as deferred; a null deferralInfo or isDeferred counts as not deferred.
 */
internal fun PaymentInfo.isPaymentDeferred() = !(payment.deferralInfo?.isDeferred ?: false) &&
        payment.deferralType == PaymentDeferralType.DEFERRED

/**
 * New cards appear only where AddCardItem was, and AddCardItem itself is removed. A list without
 * AddCardItem gains no cards, and if no new ids exist the entry simply vanishes.
 */
internal fun List<CardListEntry>.getUpdatedCardList(
    updatedCards: List<BankCard>,
    mode: PaymentMode,
): List<CardListEntry> {
    // Ids of the saved cards already in this list, used to find which updated cards are new.
    val savedCards = asSequence()
        .filterIsInstance<CardListEntry.CardListItem>()
        .map { (cardSource) -> cardSource }
        .filterIsInstance<CardSource.SavedCard>()
        .map(CardSource.SavedCard::id)
        .toSet()
    // Ids, in updatedCards order, that do not yet appear as saved cards in this list; duplicates
    // collapse.
    val updatedSavedCardsIds = updatedCards.map(BankCard::id)
        .subtract(savedCards)
    // True if any newly added card is primary. In that case every existing item is deselected.
    // Example: [saved 1 selected, Add] with updated [1, 2 primary] becomes [1 unselected, 2
    // selected].
    val savedCardSetToPrimary = updatedSavedCardsIds.any { id ->
        updatedCards.firstOrNull { card -> card.id == id }?.isPrimary ?: false
    }
    // Methods mode never preselects a new card, yet existing items are still deselected when a new
    // primary card arrives.
    val allowCardPreselection = when (mode) {
        is PaymentMode.NewCard,
        is PaymentMode.Card,
        is PaymentMode.Bank,
        is PaymentMode.Sber,
        is PaymentMode.Sbp,
        is PaymentMode.Recurring,
        is PaymentMode.Cloud,
        -> true

        is PaymentMode.Methods -> false
    }
    return map { item ->
        when (item) {
            CardListEntry.AddCardItem -> updatedSavedCardsIds.mapNotNull { id ->
                val card = updatedCards.firstOrNull { card -> card.id == id } ?: return@mapNotNull null
                CardListEntry.CardListItem(
                    cardSource = card.toCard(),
                    selected = allowCardPreselection && card.isPrimary,
                )
            }
            is CardListEntry.CardListItem -> listOf(
                item.copy(selected = item.selected && !savedCardSetToPrimary)
            )
        }
    }
        .flatten()
}
