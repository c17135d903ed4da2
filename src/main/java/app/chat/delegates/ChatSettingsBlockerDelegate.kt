package app.chat.delegates

import app.chat.room.ChatRoomReceiver
import chat.ChatRoomDetails
import chat.ChatRoomsRepository
import chat.ChatSettingsEvents
import chat.ChatSettingsView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Blocks or unblocks the chat room set by [setChatRoom] on the server; the switch then shows what
 * the server stored, and after a failure what it was before.
 */
class ChatSettingsBlockerDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, ChatRoomDetails>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private var roomId = -1L

    private var requested = false

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    fun setBlocked(block: Boolean) {
        requested = block
        addDisposable(subscribe(chats.setBlocked(roomId, block), this))
    }

    override fun onNext(result: ChatRoomDetails) {
        (view as? ChatSettingsEvents)?.setBlockSwitchChecked(result.blocked)
    }

    override fun onError(error: Throwable) {
        (view as? ChatSettingsEvents)?.setBlockSwitchChecked(!requested)
        (view as? ChatSettingsView)?.showError(error)
    }
}
