/*
 * Checks the rules that set the checkout personal-data button: createConfirmationState builds a
 * state from a patient's requirements, and normalizeState gives its final button status. The
 * patient stays the same in every case, so only the requirement list changes between tests.
 */
package checkout

import checkout.confirmation.createConfirmationState
import checkout.confirmation.normalizeState
import checkout.confirmation.requiresPhoneConfirmation
import ctabutton.CtaButtonState
import gender.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import requirements.ProfileRequirements
import requirements.RequirementItem
import java.time.LocalDate

/** The analyses checkout's personal data form: when its button is enabled. */
class CheckoutConfirmationRulesTest {

    private val patient = ProfileRequirements.Patient(
        Gender.FemaleGender, "Anna", "Smirnova", null, LocalDate.of(1990, 4, 12), "anna@example.com", true, "79001234567",
    )

    /**
     * Wraps the requirements given in a RequiredData for the shared patient with the false flag.
     * With no arguments the list is empty.
     */
    private fun state(vararg requirements: RequirementItem) =
        createConfirmationState(ProfileRequirements.RequiredData(patient, false, requirements.toList()))

    @Test
    fun aCompleteProfileWithItsStoredPhoneEnablesTheButtonAndAnUnmetRequirementDisablesIt() {
        // An empty requirement list enables the button; a single unmet PersonalData item disables
        // it.
        assertEquals(CtaButtonState.Enabled, normalizeState(state()).status)
        assertEquals(CtaButtonState.Disabled, normalizeState(state(RequirementItem.PersonalData(isMet = false))).status)
    }

    @Test
    fun aRequiredPhoneIsAskedAfterTheCodeAndTheButtonWaitsForTheNumber() {
        // A Phone item counts even when it is met: requiresPhoneConfirmation is true, and the
        // button stays disabled.
        val asked = state(RequirementItem.Phone(isMet = true))
        assertTrue(requiresPhoneConfirmation(asked))
        assertEquals(CtaButtonState.Disabled, normalizeState(asked).status)
    }
}
