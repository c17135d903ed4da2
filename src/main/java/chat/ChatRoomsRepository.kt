package chat

import domain.FlowableAdapter
import io.reactivex.Flowable

/** The patient's chat rooms on the server. */
class ChatRoomsRepository(private val endpoints: ChatEndpoints) {

    suspend fun rooms(): List<ChatRoomSummary> = endpoints.rooms()

    fun complain(roomId: Long, status: String, reason: String): Flowable<Unit> =
        FlowableAdapter.adapt(endpoints.complain(roomId, status, reason).toFlowable())
}
