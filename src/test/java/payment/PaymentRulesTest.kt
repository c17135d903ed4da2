package payment

import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.Finances.Payment.PaymentMode
import org.junit.Assert.assertEquals
import org.junit.Test

/** The payment screen's rules: what a way of paying requires of the card's saving. */
class PaymentRulesTest {

    private fun requirement(mode: PaymentMode) =
        Destination.Finances.Payment(Destination.Finances.Payment.Source.Invoice.Single(1, 10), mode).toPaymentRequirement()

    @Test
    fun aNewCardOrTheMethodsListRequireTheSavingWithTheHoldMessageABankOrRecurringPaymentLeavesItToThePatient() {
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = true), requirement(PaymentMode.NewCard))
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = true), requirement(PaymentMode.Methods))
        assertEquals(PaymentRequirement.RequiredPaymentRequirement(showHoldAndReturnMessage = false), requirement(PaymentMode.Sbp))
        val bank = requirement(PaymentMode.Bank)
        assertEquals(PaymentRequirement.OptionalPaymentRequirement(isSelected = false), bank)
        // Optional and not chosen: not satisfied until the patient ticks it.
        assertEquals(false, bank.isSatisfied)
        assertEquals(true, PaymentRequirement.OptionalPaymentRequirement(isSelected = true).isSatisfied)
    }
}
