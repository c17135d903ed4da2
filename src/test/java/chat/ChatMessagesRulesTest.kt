/*
 * Checks the message list rules of ChatMessageListDelegate and MessageIdsDiffCallback without any
 * UI. Outgoing messages are put in, then settled by delivery or failure. The shown order and ids
 * are compared as hash and id pairs.
 */
package chat

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import chat.list.MessageIdsDiffCallback
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.ChatMessageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import processing.ActionProcessor

/** The rules of a chat room's message list: newest first, one message per hash. */
class ChatMessagesRulesTest {

    private val list = ChatMessageListDelegate<ChatPresenterHolder>(ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline()))

    /**
     * Messages default to SENDING_ID, as a message just put out has, and use the hash as their
     * text.
     */
    private fun message(hash: String, time: Long, id: Long = ChatMessageListDelegate.SENDING_ID) =
        ChatMessageModel(id = id, hash = hash, text = hash, creationTime = time, isFromMe = true, isRead = false)

    @Test
    fun sentMessagesShowNewestFirstAndTheServersCopyReplacesTheOneSent() {
        list.putOutgoing(message("first", 100))
        list.putOutgoing(message("second", 200))
        // The delivered copy, matched by hash, replaces the one sent, taking id 5 and time 300.
        list.onDelivered(message("first", 300, id = 5))
        list.onSendFailed("second")

        // Newest first: first at 300 comes before second at 200, which keeps its place with
        // FAILED_ID.
        assertEquals(listOf("first" to 5L, "second" to ChatMessageListDelegate.FAILED_ID), list.shownMessages().map { it.hash to it.id })
    }

    @Test
    fun theSameMessagesAgainChangeNoRowOfTheList() {
        // Old and new id lists are equal, so the diff, computed without move detection, must
        // dispatch no callback at all.
        val diff = MessageIdsDiffCallback().apply { setIds(listOf(300L, 100L), listOf(300L, 100L)) }
        val changes = ArrayList<String>()
        DiffUtil.calculateDiff(diff, false).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { changes += "inserted $position" }
            override fun onRemoved(position: Int, count: Int) { changes += "removed $position" }
            override fun onMoved(fromPosition: Int, toPosition: Int) { changes += "moved $fromPosition" }
            override fun onChanged(position: Int, count: Int, payload: Any?) { changes += "changed $position" }
        })
        assertEquals(emptyList<String>(), changes)
    }
}
