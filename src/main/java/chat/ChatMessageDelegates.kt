package chat

import app.chat.room.ChatRoomReceiver
import chat.list.ChatCallbacks
import io.reactivex.Flowable
import java.util.UUID
import me.ondoc.data.models.ChatMessageModel
import me.ondoc.data.models.FileModel
import mvp.ListPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor
import rooms.RoomEventsListener

/**
 * The messages of the chat room set by [setChatRoom], newest first, paged from the server; the
 * patient's messages still being sent (id -2) or failed (id -1) show with them, by time, until
 * the server's copy (the same hash) arrives.
 */
class ChatMessageListDelegate<V : ChatPresenterHolder>(processor: ActionProcessor) :
    ListPresenter<ChatMessageModel, V>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private var roomId = -1L

    private var messages: List<ChatMessageModel> = emptyList()

    private val outgoing = LinkedHashMap<String, ChatMessageModel>()

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    /** What the list shows: the loaded and the outgoing messages, newest first, one per hash. */
    fun shownMessages(): List<ChatMessageModel> =
        (outgoing.values + messages.filter { it.hash !in outgoing }).sortedByDescending { it.creationTime }

    override fun loadPage(append: Boolean): Flowable<Int> {
        view?.setProgressVisible(true)
        return chats.messages(roomId, if (append) messages.size else 0, pageSize).map { page ->
            messages = if (append) messages + page else page
            page.size
        }
    }

    override fun onError(error: Throwable) {
        view?.setProgressVisible(false)
        super.onError(error)
    }

    override fun refreshView() {
        super.refreshView()
        view?.setProgressVisible(false)
        val shown = shownMessages()
        view?.showItems(shown)
        view?.showEmptyState(shown.isEmpty())
    }

    /** A message the patient sends (or sends again), shown while it goes. */
    fun putOutgoing(message: ChatMessageModel) {
        outgoing[message.hash] = message
        refreshView()
    }

    fun outgoing(hash: String): ChatMessageModel? = outgoing[hash] ?: messages.firstOrNull { it.hash == hash }

    /** The server stored the message sent under [message]'s hash. */
    fun onDelivered(message: ChatMessageModel) {
        outgoing.remove(message.hash)
        messages = listOf(message) + messages.filter { it.hash != message.hash }
        refreshView()
    }

    fun onSendFailed(hash: String) {
        outgoing[hash]?.let { outgoing[hash] = it.copy(id = FAILED_ID) }
        refreshView()
    }

    fun onMessagesRead(ids: List<Long>) {
        messages = messages.map { if (it.id in ids) it.copy(isRead = true) else it }
        refreshView()
    }

    /** A message's file [fileId] was tapped: the room's files open at it. */
    fun onMessageClick(fileId: Long) {
        val ids = messages.flatMap { it.files.orEmpty() }.map(FileModel::id).distinct()
        (view as? ChatMessagesLoader)?.openFileViewer(ids.toLongArray(), fileId)
    }

    companion object {
        const val SENDING_ID = -2L
        const val FAILED_ID = -1L
    }
}

/** Sends the patient's messages (a text, an uploaded file) to the room and sends failed ones again. */
class ChatMessagesSenderDelegate<V>(
    private val processor: ActionProcessor,
    private val list: ChatMessageListDelegate<*>,
    private val upload: fileupload.FileUploadDelegate<*>,
) : BasePresenter<V, ChatMessageModel>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private var roomId = -1L

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    override fun onNext(result: ChatMessageModel) = list.onDelivered(result)

    fun sendPlainText(text: String) {
        if (text.isNotBlank()) send(newMessage(text.trim(), null))
    }

    fun sendFileModel(file: FileModel) = send(newMessage(null, file))

    /** Uploads a photo taken; the stored file is then sent ([sendFileModel]). */
    fun sendFile(file: java.io.File) = upload.uploadFile(me.ondoc.data.models.FileUploadTarget.CHAT_MESSAGE, file)

    /** Uploads a picked picture (copied into [directory] first); the stored file is then sent. */
    fun sendImage(directory: java.io.File, uri: android.net.Uri, contentResolver: android.content.ContentResolver) =
        upload.uploadUri(me.ondoc.data.models.FileUploadTarget.CHAT_MESSAGE, directory, uri, contentResolver)

    fun resendMessage(messageHash: String) {
        list.outgoing(messageHash)?.takeIf { it.id == ChatMessageListDelegate.FAILED_ID }?.let { send(it) }
    }

    fun copyMessage(messageHash: String) {
        list.outgoing(messageHash)?.text?.let { (view as? ChatCallbacks)?.onTextSent(it) }
    }

    private fun newMessage(text: String?, file: FileModel?) = ChatMessageModel(
        id = ChatMessageListDelegate.SENDING_ID,
        hash = UUID.randomUUID().toString(),
        text = text,
        creationTime = System.currentTimeMillis(),
        isFromMe = true,
        isRead = false,
        files = file?.let(::listOf),
    )

    private fun send(message: ChatMessageModel) {
        list.putOutgoing(message.copy(id = ChatMessageListDelegate.SENDING_ID))
        val sender = view as? ChatMessagesLoader
        sender?.onMessagesSendProgress(true, null)
        val source = chats.sendMessage(roomId, message.hash, message.text.orEmpty(), message.files?.firstOrNull()?.id)
        addDisposable(processor.process("${key()}:${message.hash}", source, object : ActionObserver<ChatMessageModel> {
            override fun onNext(result: ChatMessageModel) = this@ChatMessagesSenderDelegate.onNext(result)

            override fun onError(error: Throwable) {
                list.onSendFailed(message.hash)
                sender?.onMessagesSendProgress(false, error)
            }

            override fun onComplete() {
                sender?.onMessagesSendProgress(false, null)
            }
        }))
    }
}

/** Tells the room that the patient types, and the screen who else does. */
class ChatMessagesTypingDelegate<V>(processor: ActionProcessor) :
    BasePresenter<V, Unit>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private var roomId = -1L

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    fun sendTyping() {
        addDisposable(subscribe(chats.typing(roomId), this))
    }

    override fun onNext(result: Unit) {}

    /** Typing failures are not shown. */
    override fun onError(error: Throwable) {}

    /** Someone ([name]) types in the room; an empty name says nothing. */
    fun onStatusReceived(name: String) {
        if (name.isNotEmpty()) (view as? RoomEventsListener)?.onTyping(name)
    }
}

/**
 * The room's details (its name, partner kind and block) when the screen is ready and on refresh;
 * opens its settings, unblocks it and marks its messages read.
 */
class ChatRoomDetailsDelegate<V>(processor: ActionProcessor) :
    BasePresenter<V, ChatRoomDetails>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private val actions: ChatRoomActions? get() = view as? ChatRoomActions

    private var roomId = -1L

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    override fun onPrepare() = refreshChatDetails()

    fun refreshChatDetails() {
        actions?.onRoomUpdateProgress(true, null)
        addDisposable(subscribe(chats.room(roomId), this))
    }

    override fun onNext(result: ChatRoomDetails) {
        val actions = actions ?: return
        actions.setRoomName(result.name)
        actions.onRoomTypeChanged(result.type)
        actions.setBlocked(result.blocked)
        actions.onPermissionsChanged(canWrite = true, canRead = true)
        actions.onRoomUpdateProgress(false, null)
    }

    override fun onError(error: Throwable) {
        actions?.onRoomUpdateProgress(false, error)
    }

    fun onRoomDetailsClick() {
        actions?.openChatSettings(roomId)
    }

    fun unblockChat() {
        addDisposable(chats.setBlocked(roomId, false).subscribe({}, { error -> actions?.onRoomUpdateProgress(false, error) }))
    }

    fun clearUnread() {
        addDisposable(chats.read(roomId).subscribe({}, {}))
    }
}

/** Tells the screen whether the room is blocked. */
class ChatRoomBlockerDelegate<V> : mvp.BasePresenter<V>() {
    fun setChatBlockStatus(isBlocked: Boolean) {
        (view as? ChatRoomActions)?.onBlockChanged(isBlocked)
    }
}
