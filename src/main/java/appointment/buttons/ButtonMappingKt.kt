/*
 * Turns a chosen AvailableButtons combination into the call, chat and custom-chat actions for a
 * clinic, and maps user permissions to an appointment action. Each mapper is an exhaustive when
 * over the sealed combinations, so every combination lands in exactly one branch per mapper. Chat
 * actions go to combinations that include callback, custom-chat actions go to those that include
 * chat, and phone calls go to those that include call.
 */
package appointment.buttons

import actions.AppointmentAction
import actions.ButtonState
import actions.CallAction
import actions.ChatAction
import actions.CustomChatAction
import clinicrules.isAppointmentAvailable
import clinics.ClinicModel2
import permissions.UserPermissions

/**
 * Visibility rests wholly on isAppointmentAvailable, which receives the permissions even when they
 * are null.
 */
internal fun ClinicModel2.mapAppointmentPermission(
    userPermissions: UserPermissions?,
): AppointmentAction = when {
    this.isAppointmentAvailable(userPermissions) -> AppointmentAction.AppointmentActionVisible()
    else -> AppointmentAction.NoAppointmentAction
}

/**
 * The clinicId is carried into PhoneCall, and formattedPhone decides whether a call is offered at
 * all.
 */
internal fun mapCallAction(
    clinicId: Long,
    availableButtons: AvailableButtons,
    formattedPhone: String?,
): CallAction = when (availableButtons) {
    AvailableButtons.AppointmentCallCallbackButton,
    AvailableButtons.AppointmentChatCallButton,
    AvailableButtons.ChatCallButton,
    AvailableButtons.ChatCallCallbackButton,
    AvailableButtons.AllButtons,
    AvailableButtons.CallCallbackButton,
    AvailableButtons.AppointmentCallButton,
    AvailableButtons.CallButton,
    -> if (formattedPhone != null) {
        CallAction.PhoneCall(
            id = clinicId,
            hotline = formattedPhone,
        )
    } else {
        CallAction.NoCall
    }

    // Combinations without the call button never produce a call, whatever the phone.
    AvailableButtons.CallbackButton,
    AvailableButtons.AppointmentCallbackButton,
    AvailableButtons.AppointmentChatButton,
    AvailableButtons.AppointmentChatCallbackButton,
    AvailableButtons.ChatButton,
    AvailableButtons.ChatCallbackButton,
    AvailableButtons.AppointmentButton,
    AvailableButtons.NotAvailableButton,
    -> CallAction.NoCall

}

/**
 * The enabled flag depends on the combination. It is false for chat-call-callback and true for the
 * other multi-button sets that include callback. For callback alone it takes the caller's
 * isPrimaryButtonsUsed, and that is the only branch that reads the parameter.
 */
internal fun mapChatAction(
    clinicId: Long,
    availableButtons: AvailableButtons,
    isPrimaryButtonsUsed: Boolean,
): ChatAction = when (availableButtons) {
    AvailableButtons.ChatCallCallbackButton ->                   // 3 button - enabled
        ChatAction.ChatOpen(
            id = clinicId,
            isDirectCall = false,
            buttonState = ButtonState.EnabledState(isPrimaryButtonsUsed = false),
        )

    AvailableButtons.AllButtons,
    AvailableButtons.ChatCallbackButton,
    AvailableButtons.CallCallbackButton,
    AvailableButtons.AppointmentCallCallbackButton,
    AvailableButtons.AppointmentCallbackButton,
    AvailableButtons.AppointmentChatCallbackButton,
    -> ChatAction.ChatOpen(
        id = clinicId,
        isDirectCall = false,
        buttonState = ButtonState.EnabledState(isPrimaryButtonsUsed = true),
    )

    AvailableButtons.CallbackButton ->                           // 1 button
        ChatAction.ChatOpen(
            id = clinicId,
            isDirectCall = false,
            buttonState = ButtonState.PrimaryState(isPrimaryButtonsUsed),
        )

    // None of these combinations includes callback, so no chat is opened.
    AvailableButtons.AppointmentChatButton,
    AvailableButtons.AppointmentChatCallButton,
    AvailableButtons.CallButton,
    AvailableButtons.ChatButton,
    AvailableButtons.ChatCallButton,
    AvailableButtons.AppointmentButton,
    AvailableButtons.NotAvailableButton,
    AvailableButtons.AppointmentCallButton,
    ->
        ChatAction.NoChat

}

/**
 * In every chat branch, isCustomActionByChatClick picks the variant: either a click action
 * carrying only the state, or a call action carrying clinicId with isDirectCall false.
 */
internal fun mapCustomChatAction(
    clinicId: Long,
    isCustomActionByChatClick: Boolean,
    availableButtons: AvailableButtons,
    isPrimaryButtonsUsed: Boolean,
): CustomChatAction = when (availableButtons) {
    // This combination gets the same state that mapChatAction gives it: enabled, with the flag
    // forced to false.
    AvailableButtons.ChatCallCallbackButton ->                    // 3 buttons - enabled
        if (isCustomActionByChatClick) {
            CustomChatAction.CustomAction.CustomChatClickAction(
                buttonState = ButtonState.EnabledState(
                    isPrimaryButtonsUsed = false,
                ),
            )
        } else {
            CustomChatAction.CustomAction.CustomCallAction(
                id = clinicId,
                isDirectCall = false,
                buttonState = ButtonState.EnabledState(
                    isPrimaryButtonsUsed = false,
                ),
            )
        }

    // Chat sets without appointment, other than the three-way one, get the primary state with the
    // caller's flag.
    AvailableButtons.ChatButton,
    AvailableButtons.ChatCallButton,
    AvailableButtons.ChatCallbackButton,
    ->
        if (isCustomActionByChatClick) {
            CustomChatAction.CustomAction.CustomChatClickAction(
                buttonState = ButtonState.PrimaryState(
                    isPrimaryButtonsUsed = isPrimaryButtonsUsed,
                ),
            )
        } else {
            CustomChatAction.CustomAction.CustomCallAction(
                id = clinicId,
                isDirectCall = false,
                buttonState = ButtonState.PrimaryState(
                    isPrimaryButtonsUsed = isPrimaryButtonsUsed,
                ),
            )
        }

    // Every combination that pairs chat with appointment gets the enabled state, with the flag
    // forced to true.
    AvailableButtons.AllButtons,
    AvailableButtons.AppointmentChatButton,
    AvailableButtons.AppointmentChatCallButton,
    AvailableButtons.AppointmentChatCallbackButton,
    ->
        if (isCustomActionByChatClick) {
            CustomChatAction.CustomAction.CustomChatClickAction(
                buttonState = ButtonState.EnabledState(isPrimaryButtonsUsed = true),
            )
        } else {
            CustomChatAction.CustomAction.CustomCallAction(
                id = clinicId,
                isDirectCall = false,
                buttonState = ButtonState.EnabledState(
                    isPrimaryButtonsUsed = true,
                ),
            )
        }

    // Combinations without the chat button get no custom action.
    AvailableButtons.CallButton,
    AvailableButtons.CallCallbackButton,
    AvailableButtons.CallbackButton,
    AvailableButtons.NotAvailableButton,
    AvailableButtons.AppointmentButton,
    AvailableButtons.AppointmentCallButton,
    AvailableButtons.AppointmentCallCallbackButton,
    AvailableButtons.AppointmentCallbackButton,
    -> CustomChatAction.NoCustomAction
}
