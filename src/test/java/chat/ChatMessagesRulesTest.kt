package chat

import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.ChatMessageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import processing.ActionProcessor

/** The rules of a chat room's message list: newest first, one message per hash. */
class ChatMessagesRulesTest {

    private val list = ChatMessageListDelegate<ChatPresenterHolder>(ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline()))

    private fun message(hash: String, time: Long, id: Long = ChatMessageListDelegate.SENDING_ID) =
        ChatMessageModel(id = id, hash = hash, text = hash, creationTime = time, isFromMe = true, isRead = false)

    @Test
    fun sentMessagesShowNewestFirstAndTheServersCopyReplacesTheOneSent() {
        list.putOutgoing(message("first", 100))
        list.putOutgoing(message("second", 200))
        list.onDelivered(message("first", 300, id = 5))
        list.onSendFailed("second")

        assertEquals(listOf("first" to 5L, "second" to ChatMessageListDelegate.FAILED_ID), list.shownMessages().map { it.hash to it.id })
    }
}
