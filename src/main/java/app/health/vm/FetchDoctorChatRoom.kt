package app.health.vm

import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints

/** The chat room with the doctor of the patient's second opinion request [opinionId]. */
class FetchDoctorChatRoom(private val feedEndpoints: FeedEndpoints) {

    suspend fun execute(opinionId: Long): ChatRoomModel {
        val opinion = feedEndpoints.getBelsaTra()
        check(opinion.id == opinionId) { "The second opinion $opinionId is no longer the patient's" }
        return ChatRoomModel(checkNotNull(opinion.chatRoomId) { "The second opinion $opinionId has no chat yet" })
    }
}
