/*
 * Checks the payment screen's mappings without any views. It covers a PaymentMode to its
 * PaymentRequirement, and the options and submit state that ApplyBonusesStateFactory builds. It
 * also covers card number grouping, where the add-card entry goes in the cards list, and the pay
 * button state for picked methods and for cancelled or failed payments. Each test builds values
 * and compares them with assertEquals.
 */
package payment

import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.Finances.Payment.PaymentMode
import org.junit.Assert.assertEquals
import org.junit.Test

/** The payment screen's rules: what a way of paying requires of the card's saving. */
class PaymentRulesTest {

    /**
     * Every mode is tried on the same single-invoice source, so only the mode changes the
     * requirement.
     */
    private fun requirement(mode: PaymentMode) =
        Destination.Finances.Payment(Destination.Finances.Payment.Source.Invoice.Single(1, 10), mode).toPaymentRequirement()

    @Test
    fun aNewCardOrTheMethodsListRequireTheSavingWithTheHoldMessageABankOrRecurringPaymentLeavesItToThePatient() {
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = true), requirement(PaymentMode.NewCard))
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = true), requirement(PaymentMode.Methods))
        // The fast payment system still requires the saving, but without the hold-and-return
        // message.
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = false), requirement(PaymentMode.Sbp))
        val bank = requirement(PaymentMode.Bank)
        assertEquals(PaymentRequirement.OptionalPaymentRequirement(isSelected = false), bank)
        // Optional and not chosen: not satisfied until the patient ticks it.
        assertEquals(false, bank.isSatisfied)
        assertEquals(true, PaymentRequirement.OptionalPaymentRequirement(isSelected = true).isSatisfied)
    }

    @Test
    fun theBonusPresetsAreFiveThousandWhenAtHandAndTheMostAllowedAnAmountAppliedOutsideThemIsTheOwnOneWithTheResetOffered() {
        // The options come out as the 5000 preset, then 3000 and 300. Only 300, the amount already
        // applied, is selected, since it matches neither preset.
        val state = ApplyBonusesStateFactory.create(Destination.Finances.ApplyBonuses(1, 8000, 3000, 300, 1.0, "RUB"))
        assertEquals(listOf(5000, 3000, 300), state.options.map { it.bonusAmount })
        assertEquals(listOf(false, false, true), state.options.map { it.isSelected })
        // With an amount already applied, submit is enabled.
        assertEquals(ctabutton.CtaButtonState.Enabled, state.submitState)
        // Fewer than 5000 at hand, as many allowed: one preset, nothing applied yet, no reset.
        val few = ApplyBonusesStateFactory.create(Destination.Finances.ApplyBonuses(1, 1200, 1200, 0, 1.0, "RUB"))
        // The 5000 preset is dropped. 1200, both at hand and allowed, appears once, followed by 0.
        assertEquals(listOf(1200, 0), few.options.map { it.bonusAmount })
        assertEquals(ctabutton.CtaButtonState.StatusNone, few.submitState)
    }

    @Test
    fun aCardNumbersDigitsAreGroupedInFoursUpToNineteen() {
        val watcher = ui.cardinput.CardNumberTextWatcher()
        // Up to 19 digits, the slots not typed empty.
        assertEquals("4111 1111 1111 1111 ", watcher.formatDigits("4111111111111111".toCharArray() + CharArray(3), 4, ' '))
        // Nineteen digits fill a fifth group of three.
        assertEquals("4111 1111 1111 1111 123", watcher.formatDigits("4111111111111111123".toCharArray(), 4, ' '))
    }

    @Test
    fun theAddCardEntryFollowsTheLastSavedCardAndTheButtonWaitsForASavedCardPicked() {
        val saved = CardListEntry.CardListItem(cards.CardSource.SavedCard(1, "4276", isPrimary = false), selected = false)
        val sbp = CardListEntry.CardListItem(cards.CardSource.Sbp, selected = false)
        // The add-card entry goes after the saved card and before Sbp.
        assertEquals(listOf(saved, CardListEntry.AddCardItem, sbp), listOf(saved, sbp).toCardsList())
        // With no saved card, the add-card entry comes first.
        assertEquals(listOf(CardListEntry.AddCardItem, sbp), listOf(sbp).toCardsList())

        val payment = Destination.Finances.Payment(Destination.Finances.Payment.Source.Invoice.Single(1, 10))
        fun button(vararg picked: cards.CardSource) = payment.toPaymentButtonState(
            PaymentScreenState.PaymentMethodsBlock.PaymentMethodsListBlock(false, picked.map { PaymentMethodItem.CardListItem(it, isSelected = true) }),
        )
        // With no method picked, or only Sbp, the button stays Loading. A picked saved card
        // enables it.
        assertEquals(PaymentButtonState.Loading, button())
        assertEquals(PaymentButtonState.Loading, button(cards.CardSource.Sbp))
        assertEquals(PaymentButtonState.Enabled, button(saved.cardSource))
        // A cancelled payment can be started again; a failed one can't.
        assertEquals(PaymentButtonState.Enabled, payment.copy(status = Destination.Finances.Payment.Mode.Cancelled).toPaymentButtonState(
            PaymentScreenState.PaymentMethodsBlock.NewCardBlock(true, PaymentRequirement.RequiredPaymentRequirement(false))))
        // The two blocks differ in their first flag as well as in the status: true with Cancelled,
        // false with Failed.
        assertEquals(PaymentButtonState.Hidden, payment.copy(status = Destination.Finances.Payment.Mode.Failed).toPaymentButtonState(
            PaymentScreenState.PaymentMethodsBlock.NewCardBlock(false, PaymentRequirement.RequiredPaymentRequirement(false))))
    }
}
