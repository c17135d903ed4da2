package actions

/** How a clinic's action button is drawn: enabled beside others, or as the one primary button. */
sealed interface ButtonState {
    val isPrimaryButtonsUsed: Boolean

    data class EnabledState(override val isPrimaryButtonsUsed: Boolean) : ButtonState

    data class PrimaryState(override val isPrimaryButtonsUsed: Boolean) : ButtonState
}

/** Booking at the clinic: offered or not. */
sealed interface AppointmentAction {
    class AppointmentActionVisible : AppointmentAction

    data object NoAppointmentAction : AppointmentAction
}

/** Calling the clinic: its hotline, or no call. */
sealed interface CallAction {
    data class PhoneCall(val id: Long, val hotline: String) : CallAction

    data object NoCall : CallAction
}

/** The clinic's chat: opened with its button, or no chat. */
sealed interface ChatAction {
    data class ChatOpen(val id: Long, val isDirectCall: Boolean, val buttonState: ButtonState) : ChatAction

    data object NoChat : ChatAction
}

/** The chat button's own action where the clinic sets one: a chat click or a call. */
sealed interface CustomChatAction {
    sealed interface CustomAction : CustomChatAction {
        data class CustomChatClickAction(val buttonState: ButtonState) : CustomAction

        data class CustomCallAction(val id: Long, val isDirectCall: Boolean, val buttonState: ButtonState) : CustomAction
    }

    data object NoCustomAction : CustomChatAction
}
