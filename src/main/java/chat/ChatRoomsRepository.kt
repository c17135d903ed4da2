/*
 * Turns each chat endpoint's Single into a Flowable and passes it through FlowableAdapter.adapt;
 * only rooms stays a suspend call. The ChatRepository overrides answer with a room's id alone, not
 * its details. chatModule binds this one instance both as itself and as ChatRepository.
 */
package chat

import domain.FlowableAdapter
import io.reactivex.Flowable
import me.ondoc.data.models.ChatMessageModel
import repository.ChatRepository

/** The patient's chat rooms on the server. */
class ChatRoomsRepository(private val endpoints: ChatEndpoints) : ChatRepository {

    suspend fun rooms(): List<ChatRoomSummary> = endpoints.rooms()

    fun complain(roomId: Long, status: String, reason: String): Flowable<Unit> =
        FlowableAdapter.adapt(endpoints.complain(roomId, status, reason).toFlowable())

    fun room(roomId: Long): Flowable<ChatRoomDetails> = FlowableAdapter.adapt(endpoints.room(roomId).toFlowable())

    fun setBlocked(roomId: Long, blocked: Boolean): Flowable<ChatRoomDetails> =
        FlowableAdapter.adapt(endpoints.setBlocked(roomId, blocked).toFlowable())

    /**
     * The endpoint makes the room when none exists, so this also starts a first chat; only the
     * returned room's id is kept.
     */
    override fun getDoctorChatId(doctorId: Long): Flowable<Long> =
        FlowableAdapter.adapt(endpoints.doctorRoom(doctorId).map { it.id }.toFlowable())

    override fun getClinicChatId(clinicId: Long): Flowable<Long> =
        FlowableAdapter.adapt(endpoints.clinicRoom(clinicId).map { it.id }.toFlowable())

    override fun archiveChatRoom(roomId: Long): Flowable<Unit> = FlowableAdapter.adapt(endpoints.archive(roomId).toFlowable())

    /**
     * This switches the room's notifications, not the chat itself; the stored room that comes back
     * is reduced to its id.
     */
    override fun setChatEnabled(chatId: Long, isEnabled: Boolean): Flowable<Long> =
        FlowableAdapter.adapt(endpoints.setNotifications(chatId, isEnabled).map { it.id }.toFlowable())

    /**
     * The offset counts messages already loaded: ChatMessageListDelegate passes its list size when
     * appending, and 0 otherwise.
     */
    fun messages(roomId: Long, offset: Int, limit: Int): Flowable<List<ChatMessageModel>> =
        FlowableAdapter.adapt(endpoints.messages(roomId, offset, limit).toFlowable())

    fun sendMessage(roomId: Long, hash: String, text: String, fileId: Long?): Flowable<ChatMessageModel> =
        FlowableAdapter.adapt(endpoints.sendMessage(roomId, hash, text, fileId).toFlowable())

    fun read(roomId: Long): Flowable<Unit> = FlowableAdapter.adapt(endpoints.read(roomId).toFlowable())

    fun typing(roomId: Long): Flowable<Unit> = FlowableAdapter.adapt(endpoints.typing(roomId).toFlowable())
}
