/*
 * Loads a chat room's details once and fills the settings view from them. The result is kept, so
 * later onPrepare calls redraw it without a new request. setChatRoom must run before onPrepare,
 * because the request uses roomId, which is -1 until then. The view is cast on every use: to
 * ChatSettingsView for display and to ChatSettingsEvents for the block state and navigation. A
 * view that implements neither gets no calls.
 */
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
 * Loads the settings of the chat room set by [setChatRoom] when the view is ready: the partner's
 * name (else the partner's kind), avatar, the notifications switch and the block. Opens the
 * partner's profile or the complaint about the room.
 */
class ChatRoomSettingsDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, ChatRoomDetails>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private val settingsView: ChatSettingsView? get() = view as? ChatSettingsView

    private val events: ChatSettingsEvents? get() = view as? ChatSettingsEvents

    private var roomId = -1L

    private var room: ChatRoomDetails? = null

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    override fun onPrepare() {
        // A kept room is shown at once. Otherwise the view shows loading and the request starts,
        // and its result arrives in onNext.
        room?.let(::show) ?: run {
            settingsView?.setLoading(true)
            addDisposable(subscribe(chats.room(roomId), this))
        }
    }

    override fun onNext(result: ChatRoomDetails) {
        room = result
        show(result)
    }

    private fun show(room: ChatRoomDetails) {
        val view = settingsView ?: return
        // When the name is empty, the title comes from the room's type instead.
        if (room.name.isNotEmpty()) view.setName(room.name) else view.setChatTitleForType(room.type)
        view.loadAvatar(room.type, room.avatar, room.gender)
        view.setNotificationsEnabled(room.notificationsEnabled)
        events?.setBlockedStatus(room.blocked)
        // Progress ends with no error once every field is set.
        view.onProgressChanged(false, null)
    }

    override fun onError(error: Throwable) {
        settingsView?.onProgressChanged(false, error)
        settingsView?.showError(error)
    }

    fun openProfile() {
        // Until a room has loaded, this does nothing.
        room?.let { events?.openChatEntity(it.type, it.profileId) }
    }

    fun complain() {
        events?.openComplainScreen(roomId)
    }
}
