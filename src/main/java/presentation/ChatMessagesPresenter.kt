package presentation

import app.chat.room.ChatRoomReceiver
import auth.flow.LogoutPresenter
import chat.ChatMessageListDelegate
import chat.ChatMessagesSenderDelegate
import chat.ChatMessagesTypingDelegate
import chat.ChatPresenterHolder
import chat.ChatRoomBlockerDelegate
import chat.ChatRoomDetailsDelegate
import fileupload.FileUploadDelegate
import mvp.delegatesOf
import processing.ActionProcessor
import repository.AppRouter
import session.UserLoggedIdStore

/**
 * The chat messages screen's presenter: its delegates list the room's messages, send the
 * patient's, follow typing, show the room's details and upload attached files.
 */
class ChatMessagesPresenter(
    @Suppress("UNUSED_PARAMETER") userTracker: UserLoggedIdStore,
    usecases: AppRouter,
    processor: ActionProcessor,
) : mvp.BasePresenter<Any>(), ChatRoomReceiver {

    val chatMessageListDelegate: ChatMessageListDelegate<ChatPresenterHolder> = ChatMessageListDelegate(processor)
    val fileUploadDelegate: FileUploadDelegate<Any> = FileUploadDelegate(usecases, processor)
    val chatMessagesSenderDelegate: ChatMessagesSenderDelegate<Any> =
        ChatMessagesSenderDelegate(processor, chatMessageListDelegate, fileUploadDelegate)
    val chatMessagesTypingDelegate: ChatMessagesTypingDelegate<Any> = ChatMessagesTypingDelegate(processor)
    val chatRoomDetailsDelegate: ChatRoomDetailsDelegate<Any> = ChatRoomDetailsDelegate(processor)
    val chatRoomBlockerDelegate: ChatRoomBlockerDelegate<Any> = ChatRoomBlockerDelegate()
    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    override fun performLogout() = logoutDelegate.onPerformLogout()

    /** Every delegate that works on a room is told which. */
    override fun setChatRoom(roomId: Long) = delegatesOf(this).filterIsInstance<ChatRoomReceiver>().forEach { it.setChatRoom(roomId) }
}
