package repository

import chat.ChatEndpoints
import chat.ChatRoomsRepository
import io.reactivex.Flowable
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform

/**
 * The facade's room-level chat calls, on [ChatRoomsRepository]: a room looked up, the rooms
 * counted, blocked, unblocked, reported.
 */
class ChatRepositoryImpl(
    private val endpoints: PatientEndpoints,
    private val rooms: ChatRoomsRepository = ChatRoomsRepository(KoinPlatform.getKoin().get<ChatEndpoints>()),
) : ChatRepository by rooms {

    fun getChatRoomById(roomId: Long): Flowable<Long> = rooms.room(roomId).map { it.id }

    /** How many rooms the patient has; all come at once, so a next page ([withOffset]) holds none. */
    fun countChatRooms(withOffset: Boolean): Flowable<Int> =
        if (withOffset) Flowable.just(0) else kotlinx.coroutines.rx2.rxSingle { rooms.rooms().size }.toFlowable()

    fun blockChatRoom(roomId: Long): Flowable<Unit> = rooms.setBlocked(roomId, true).map { }

    fun unblockChatRoom(roomId: Long): Flowable<Unit> = rooms.setBlocked(roomId, false).map { }

    fun reportChatRoom(roomId: Long, reason: String, text: String): Flowable<Unit> = rooms.complain(roomId, reason, text)
}
