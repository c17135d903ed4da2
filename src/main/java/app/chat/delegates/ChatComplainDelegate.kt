package app.chat.delegates

import app.chat.room.ChatRoomReceiver
import chat.ChatRoomsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Sends a complaint about the chat room set by [setChatRoom]. The view is locked while it is on
 * its way, told when the server took it, or handed the failure.
 */
class ChatComplainDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), ChatRoomReceiver, KoinComponent {

    private val chats: ChatRoomsRepository by inject()

    private val complainView: ChatComplainView? get() = view as? ChatComplainView

    private var roomId = -1L

    override fun setChatRoom(roomId: Long) {
        this.roomId = roomId
    }

    fun sendComplain(status: String, reason: String) {
        complainView?.lockInput()
        addDisposable(subscribe(chats.complain(roomId, status, reason), this))
    }

    override fun onPrepare() {
        dispatch(key(), this)
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        complainView?.onComplainSent()
    }

    override fun onError(error: Throwable) {
        complainView?.onError(error)
    }
}
