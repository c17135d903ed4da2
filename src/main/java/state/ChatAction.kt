package state

import callbackmodel.CallbackButton

/** The clinic callback's state: no callback offered, or the clinic's callback button and its request going. */
sealed interface ChatAction {
    data object NoChat : ChatAction

    data class ChatOpen(val clinicId: Long, val button: CallbackButton, val isLoading: Boolean = false) : ChatAction
}
