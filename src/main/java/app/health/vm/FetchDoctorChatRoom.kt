package app.health.vm

import chat.ChatEndpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints

/** The chat room with the doctor of the patient's second opinion request [opinionId]. */
class FetchDoctorChatRoom(private val feedEndpoints: FeedEndpoints, private val chatEndpoints: ChatEndpoints) {

    suspend fun execute(opinionId: Long): ChatRoomModel {
        val opinion = feedEndpoints.getBelsaTra()
        check(opinion.id == opinionId) { "The second opinion $opinionId is no longer the patient's" }
        return ChatRoomModel(checkNotNull(opinion.chatRoomId) { "The second opinion $opinionId has no chat yet" })
    }

    /** The patient's chat room with the doctor [doctorId], made when there is none yet. */
    suspend fun forDoctor(doctorId: Long): ChatRoomModel =
        ChatRoomModel(withContext(Dispatchers.IO) { chatEndpoints.doctorRoom(doctorId).blockingGet() }.id)
}
