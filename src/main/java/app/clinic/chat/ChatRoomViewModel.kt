/*
 * Defines the chat room store contract over CustomChatAction. Its events report whether a room was
 * retrieved, a nested Outcome family groups success and failure results, and its only effect shows
 * an error message.
 */
package app.clinic.chat

import me.ondoc.data.models.ChatRoomModel
import app.chatstate.CustomChatAction
import mvi.Store

abstract class ChatRoomViewModel(
    initialState: CustomChatAction
) : Store<CustomChatAction, ChatRoomViewModel.Event, ChatRoomViewModel.Effect>(initialState) {

    sealed interface Event {
        data class OnChatRoomRetrieved(val room: ChatRoomModel) : Event
        data class OnFailedToRetrieveChatRoom(val cause: String) : Event

        sealed interface Outcome : Event {
            data object OnSuccess : Outcome
            data class OnFailure(val cause: String) : Outcome
        }
    }

    sealed interface Effect {
        class ShowError(val cause: String) : Effect
    }
}
