package confirmation

import ctabutton.CtaButtonState
import gender.Gender
import java.time.LocalDate

/** The personal data screen: nothing to fill (the profile's owner confirms), or the form. */
sealed interface ConfirmationViewState {
    data object ConfirmationEmptyState : ConfirmationViewState

    /** The form's values, the server's message per field, Apply's state; [showErrors] while sent. */
    data class ConfirmationFormState(
        val gender: Gender?,
        val surname: String,
        val name: String,
        val patronymic: String,
        val birthDate: LocalDate?,
        val surnameError: String?,
        val nameError: String?,
        val patronymicError: String?,
        val status: CtaButtonState,
        val showErrors: Boolean,
    ) : ConfirmationViewState
}
