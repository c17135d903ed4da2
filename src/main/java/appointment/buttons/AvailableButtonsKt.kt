/*
 * Chooses one button combination from four capability flags. It tests, largest combinations first,
 * whether filteredButtons holds the values those flags carry, and the first matching branch wins.
 */
package appointment.buttons

/**
 * containsAll and contains compare Boolean values, not positions, so a branch matches when
 * filteredButtons holds each distinct value among its flags. Example: filteredButtons is [true],
 * appointment is true, chat is false, call is true and callback is true. The first three branches
 * need false and fail. The fourth branch (appointment, call, callback) matches, giving
 * AppointmentCallCallbackButton.
 */
internal fun selectAvailableButtons(
    filteredButtons: List<Boolean>,
    canMakeAppointment: Boolean,
    canChat: Boolean,
    canCallViaPhoneNumber: Boolean,
    canRequestCallback: Boolean,
): AvailableButtons = when {
    // If filteredButtons holds both true and false, this branch matches whatever the flags are.
    filteredButtons.containsAll(
        listOf(canMakeAppointment, canChat, canCallViaPhoneNumber, canRequestCallback),
    ) -> AvailableButtons.AllButtons

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canChat, canCallViaPhoneNumber),
    ) -> AvailableButtons.AppointmentChatCallButton

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canChat, canRequestCallback),
    ) -> AvailableButtons.AppointmentChatCallbackButton

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canCallViaPhoneNumber, canRequestCallback),
    ) -> AvailableButtons.AppointmentCallCallbackButton

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canChat),
    ) -> AvailableButtons.AppointmentChatButton

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canCallViaPhoneNumber),
    ) -> AvailableButtons.AppointmentCallButton

    filteredButtons.containsAll(
        listOf(canMakeAppointment, canRequestCallback),
    ) -> AvailableButtons.AppointmentCallbackButton

    filteredButtons.containsAll(
        listOf(canChat, canCallViaPhoneNumber, canRequestCallback),
    ) -> AvailableButtons.ChatCallCallbackButton

    filteredButtons.containsAll(
        listOf(canChat, canCallViaPhoneNumber),
    ) -> AvailableButtons.ChatCallButton

    filteredButtons.containsAll(
        listOf(canChat, canRequestCallback),
    ) -> AvailableButtons.ChatCallbackButton

    filteredButtons.containsAll(
        listOf(canCallViaPhoneNumber, canRequestCallback),
    ) -> AvailableButtons.CallCallbackButton

    // Single buttons are tried in the order callback, call, chat, appointment. An empty
    // filteredButtons fails every branch and reaches the else.
    filteredButtons.contains(canRequestCallback) -> AvailableButtons.CallbackButton

    filteredButtons.contains(canCallViaPhoneNumber) -> AvailableButtons.CallButton

    filteredButtons.contains(canChat) -> AvailableButtons.ChatButton

    filteredButtons.contains(canMakeAppointment) -> AvailableButtons.AppointmentButton

    else -> AvailableButtons.NotAvailableButton
}
