/*
 * Turns notifications on or off for a chat. setNotificationsEnabled subscribes to the repository
 * call with this presenter as subscriber, so results reach onNext and failures reach handleError,
 * which only logs them.
 */
package app.notifications3

import actions.ActionProcessor
import io.realm.f1_2
import logging.Loggable
import logging.Logger
import logging.error
import presentation.BasePresenter
import repository.ChatRepository

class NotificationsPresenter<View>(
        private val usecases: ChatRepository,
        processor: ActionProcessor
) : BasePresenter<View, Long>(processor), NotificationsView<View>, Loggable {
    /**
     * Because this is lazy, destroy creates it first if nothing used it before, then closes it.
     */
    private val realm by lazy { f1_2.b() }

    private var chatRoomId = -1L

    override fun onNext(data: Long) {
        onNotificationsUpdated(data)
    }

    override fun destroy() {
        // Closed before the base cleanup runs.
        realm.close()
        super.destroy()
    }

    override fun handleError(error: Throwable) {
        Logger.error(loggerTag, error, "Failed to update notifications status")
    }

    fun setNotificationsEnabled(chatId: Long, isEnabled: Boolean) {
        addDisposable(subscribe(usecases.setChatEnabled(chatId, isEnabled), this))
    }

    override fun setChatRoom(roomId: Long) {
        chatRoomId = roomId
    }

    override fun subscribeToEvents() {
        dispatch(key(), this)
    }

    fun onNotificationsUpdated(result: Long) {
    }
}
