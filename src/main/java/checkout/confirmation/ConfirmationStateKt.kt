/*
 * Builds and updates the state of the screen where the user confirms their data for an order.
 * createConfirmationState derives the starting profile, email and phone fields from the patient
 * data and the requirement list, and always starts with a disabled button. normalizeState then
 * recomputes the button status from the fields. The two predicates report whether the email or
 * phone still needs confirming, and each public function delegates to a private one.
 */
package checkout.confirmation

import app.format.PhoneFormatter
import requirements.ProfileRequirements
import requirements.RequirementItem
import widget.CtaButtonState

fun requiresEmailConfirmation(state: ConfirmationModel.ConfirmationState): Boolean = isEmailConfirmationRequired(state)

fun requiresPhoneConfirmation(state: ConfirmationModel.ConfirmationState): Boolean = isPhoneConfirmationRequired(state)

fun normalizeState(state: ConfirmationModel.ConfirmationState): ConfirmationModel.ConfirmationState = normalizeConfirmationState(state)

fun createConfirmationState(requiredData: ProfileRequirements.RequiredData): ConfirmationModel.ConfirmationState {
    val patient = requiredData.patient
    val isEmailVerificationRequired = requiredData.isEmailVerificationRequired
    val requirements = requiredData.requirements
    // The profile counts as valid only when no PersonalData requirement is listed.
    val profile = ConfirmationModel.ConfirmationFields.ProfileField(
        isValid = requirements.none { it is RequirementItem.PersonalData },
        gender = patient.gender,
        firstName = patient.firstName ?: "",
        lastName = patient.lastName ?: "",
        middleName = patient.middleName ?: "",
        birthDate = patient.birthDate
    )
    // Without a required email check the email counts as confirmed
    val email = ConfirmationModel.ConfirmationFields.EmailField(
        isValid = if (isEmailVerificationRequired) patient.isEmailConfirmed == true else true,
        email = patient.email ?: ""
    )
    // With no Phone requirement, the patient's existing phone is kept as formatted text, or empty
    // text if there is none. Otherwise an empty number with a "+7" code is offered for entry.
    val phone = if (requirements.none { it is RequirementItem.Phone }) {
        ConfirmationModel.ConfirmationFields.PhoneNumberField.PhoneNumberRaw(
            patient.phone?.let { PhoneFormatter.format(it) } ?: ""
        )
    } else {
        ConfirmationModel.ConfirmationFields.PhoneNumberField.PhoneNumberWithCode(
            code = "+7",
            number = ""
        )
    }
    return ConfirmationModel.ConfirmationState(
        profile = profile,
        email = email,
        phone = phone,
        allRequirementsMet = requirements.all { it.isMet },
        status = CtaButtonState.Disabled
    )
}

private fun isEmailConfirmationRequired(state: ConfirmationModel.ConfirmationState): Boolean {
    // An email needs confirming only if it is unconfirmed and not blank, so an empty email never
    // triggers it.
    return !state.email.isValid && !state.email.email.isBlank()
}

private fun isPhoneConfirmationRequired(state: ConfirmationModel.ConfirmationState): Boolean {
    val phone = state.phone
    return !phone.isValid
}

private fun normalizeConfirmationState(state: ConfirmationModel.ConfirmationState): ConfirmationModel.ConfirmationState {
    // While the button is loading, the state is returned unchanged and its status is not
    // recomputed.
    if (state.status == CtaButtonState.Loading) {
        return state
    }
    if (!state.allRequirementsMet) {
        return state.copy(status = CtaButtonState.Disabled)
    }
    val profileValid = state.profile.gender != null
            && state.profile.birthDate != null
            && !state.profile.firstName.isBlank()
            && !state.profile.lastName.isBlank()
    // A raw phone is accepted as it is. An entered number needs both its code and its number to be
    // non-blank, so code "+7" with number "" gives Disabled.
    val phoneValid = when (val phone = state.phone) {
        is ConfirmationModel.ConfirmationFields.PhoneNumberField.PhoneNumberRaw -> {
            true
        }

        is ConfirmationModel.ConfirmationFields.PhoneNumberField.PhoneNumberWithCode -> {
            !phone.code.isBlank() && !phone.number.isBlank()
        }
    }
    val status = if (profileValid && phoneValid) CtaButtonState.Enabled else CtaButtonState.Disabled
    return state.copy(status = status)
}
