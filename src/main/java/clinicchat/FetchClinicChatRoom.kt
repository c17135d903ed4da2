package clinicchat

import me.ondoc.data.models.ChatRoomModel

/**
 * The chat room with a clinic. The code declares no endpoint for clinic chats (they come with the
 * chats part), so until then fetching one fails with that reason.
 */
class FetchClinicChatRoom {
    suspend fun fetch(clinicId: Long): ChatRoomModel =
        throw UnsupportedOperationException("No chat with clinic $clinicId: the app's chats are not in yet")
}
