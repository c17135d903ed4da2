package ku

import io.reactivex.Flowable
import io.reactivex.functions.Function
import me.ondoc.data.models.chat.ChatRoomRow
import me.ondoc.patient.data.PatientEndpoints
import org.reactivestreams.Publisher

/** The room the server made, with its last message read from the room's first page (newest first). */
class RoomFetcher(private val endpoints: PatientEndpoints) : Function<ChatRoomRow, Publisher<ChatRoomRow>> {
    override fun apply(room: ChatRoomRow): Publisher<ChatRoomRow> =
        endpoints.getChatMessages(room.id, 0L).toFlowable().map { messages ->
            room.apply {
                lastMessage = messages.firstOrNull()
                if (lastMessageAt == null) lastMessageAt = lastMessage?.createdAt
            }
        }
}
