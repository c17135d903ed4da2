/*
 * Holds the form rules: server field errors are taken from an ApiException as per-field text. A
 * form counts as valid when none of its three error texts has content, and the button is Enabled
 * only when the required fields are filled and the form is valid.
 */
package confirmation

import api.ApiException
import ctabutton.CtaButtonState
import confirmation.ConfirmationViewState.ConfirmationFormState

internal object FormValidationUtils {
    fun getFieldErrorText(error: ApiException?, field: String): String? {
        return joinFieldErrors(error, field)
    }

    fun isFormValid(form: ConfirmationFormState): Boolean {
        return hasNoFieldErrors(form)
    }

    fun applyValidation(form: ConfirmationFormState): ConfirmationFormState {
        return updateValidationStatus(form)
    }

    private fun joinFieldErrors(error: ApiException?, field: String): String? {
        // E.g. ["Too long", " ", "Bad chars"] gives "Too long\nBad chars"; a null exception or a
        // missing field gives null, and all-blank messages give "".
        return error?.fieldErrors?.get(field)
            ?.filter { !it.isBlank() }
            ?.joinToString("\n")
    }

    /**
     * Null and blank texts both count as no error, so "" from joinFieldErrors does not block the
     * form.
     */
    private fun hasNoFieldErrors(form: ConfirmationFormState): Boolean {
        val errors = listOf(
            form.surnameError,
            form.nameError,
            form.patronymicError,
        )
        var result = true
        if (errors.isNotEmpty()) {
            for (error in errors) {
                if (error != null && !error.isBlank()) {
                    result = false
                    break
                }
            }
        }
        return result
    }

    private fun updateValidationStatus(form: ConfirmationFormState): ConfirmationFormState {
        // Patronymic is optional; the text fields must be non-blank and the others set.
        val notEmpty = form.name.isNotBlank() &&
            form.surname.isNotBlank() &&
            form.birthDate != null &&
            form.gender != null

        return form.copy(
            status = when {
                notEmpty && hasNoFieldErrors(form) -> CtaButtonState.Enabled
                else -> CtaButtonState.StatusNone
            },
        )
    }
}
