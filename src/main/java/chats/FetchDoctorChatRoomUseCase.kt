package chats

import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints

/** The chat room with the doctor of the patient's second opinion request. */
class FetchDoctorChatRoomUseCase(private val feedEndpoints: FeedEndpoints) {

    suspend operator fun invoke(doctorId: Long): ChatRoomModel {
        val opinion = feedEndpoints.getBelsaTra()
        return ChatRoomModel(checkNotNull(opinion.chatRoomId) { "The second opinion with doctor $doctorId has no chat yet" })
    }
}
