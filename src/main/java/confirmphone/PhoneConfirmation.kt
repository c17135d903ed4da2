/*
 * Holds the phone confirmation form state, including the number as it is submitted.
 */
package confirmphone

import app.ui.CtaButtonState

data class PhoneConfirmation(
    val prefix: String,
    val phone: String,
    val continueButtonState: CtaButtonState,
    val isReadOnlyForm: Boolean,
    val isPhoneAlreadyConfirmed: Boolean,
) {
    /**
     * Only outer whitespace is trimmed, so prefix "+7 " and phone "900 123" give "+7900 123".
     */
    val fullPhone: String
        get() = prefix.trim() + phone.trim()
}
