package checkout.confirmation

import gender.Gender
import java.time.LocalDate
import widget.CtaButtonState

/** The personal data form of an analyses checkout: its fields and its button. */
object ConfirmationModel {

    data class ConfirmationState(
        val profile: ConfirmationFields.ProfileField,
        val email: ConfirmationFields.EmailField,
        val phone: ConfirmationFields.PhoneNumberField,
        val allRequirementsMet: Boolean,
        val status: CtaButtonState,
    )

    object ConfirmationFields {
        data class ProfileField(
            val isValid: Boolean,
            val gender: Gender?,
            val firstName: String,
            val lastName: String,
            val middleName: String,
            val birthDate: LocalDate?,
        )

        data class EmailField(val isValid: Boolean, val email: String)

        /** The stored phone, or a new one to enter and confirm (not valid until confirmed). */
        sealed interface PhoneNumberField {
            val isValid: Boolean

            data class PhoneNumberRaw(val number: String) : PhoneNumberField {
                override val isValid: Boolean get() = true
            }

            data class PhoneNumberWithCode(val code: String, val number: String) : PhoneNumberField {
                override val isValid: Boolean get() = false
            }
        }
    }
}
