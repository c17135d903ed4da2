package chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/** Unread messages of the chat service outside the app's own chats. */
interface UnreadMessagesCountSource {
    fun observeUnreadCount(): Flow<Int>

    /** The unread count as it stands now, and its changes. */
    val unreadChatSupport: StateFlow<Int>
}

/** This build has no outside chat service, so it has nothing unread there. */
class NoOutsideChat : UnreadMessagesCountSource {
    override fun observeUnreadCount(): Flow<Int> = flowOf(0)

    override val unreadChatSupport: StateFlow<Int> = MutableStateFlow(0)
}
