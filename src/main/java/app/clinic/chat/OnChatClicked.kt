/*
 * Chat room event for a chat tap, carrying the clinic id.
 */
package app.clinic.chat

data class OnChatClicked(val clinicId: Long) : ChatRoomViewModel.Event
