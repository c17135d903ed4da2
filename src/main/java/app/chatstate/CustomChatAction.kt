package app.chatstate

/** What a screen's chat button does: nothing of its own, or a click that opens the chat, or a call of the clinic [CustomAction.CustomCallAction.id] (while [CustomAction.CustomCallAction.isLoading] its room is being fetched). */
sealed interface CustomChatAction {
    data object NoCustomAction : CustomChatAction

    sealed interface CustomAction : CustomChatAction {
        data class CustomChatClickAction(val buttonState: ChatActionState) : CustomAction

        data class CustomCallAction(
            val id: Long,
            val isLoading: Boolean,
            val buttonState: ChatActionState,
        ) : CustomAction
    }
}

/** How the chat button shows. */
sealed interface ChatActionState {
    data class EnabledState(val isPrimaryButtonsUsed: Boolean) : ChatActionState
}
