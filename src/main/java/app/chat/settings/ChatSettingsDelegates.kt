/*
 * Bundles the chat room settings, notification, blocking and logout delegates under one presenter
 * that also receives the chat room id. The notifications delegate gets its first dependency from
 * Koin through get(). Its other delegates share the same router and action processor.
 */
package app.chat.settings

import app.action.ActionProcessor
import mvp.BaseStatefulPresenter as BasePresenter
import config.ClinicSession
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.chat.delegates.ChatRoomSettingsDelegate
import app.chat.delegates.ChatSettingsBlockerDelegate
import app.chat.room.ChatRoomReceiver
import app.notifications3.NotificationsPresenter
import auth.flow.LogoutPresenter
import repository.AppRouter

class ChatSettingsDelegates(usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<Any>(), ChatRoomReceiver, KoinComponent {

    val chatRoomSettingsDelegate: ChatRoomSettingsDelegate<Any> =
        ChatRoomSettingsDelegate(usecases, processor)
    val chatSettingsNotificationsStatusDelegate: NotificationsPresenter<Any> =
        NotificationsPresenter(get(), processor)
    val chatSettingsBlockerDelegate: ChatSettingsBlockerDelegate<Any> =
        ChatSettingsBlockerDelegate(usecases, processor)
    val logoutDelegate: LogoutPresenter<Any> =
        LogoutPresenter(usecases, processor)

    /**
     * Returns the current clinic session's hideChatBlockClinic flag unchanged.
     */
    fun isNeedToShowBlockContainer() = ClinicSession.current().hideChatBlockClinic
    override fun performLogout() = logoutDelegate.onPerformLogout()

    /**
     * Each delegate from getDelegates that implements ChatRoomReceiver gets the same room id, and
     * delegates that do not implement it are skipped.
     */
    override fun setChatRoom(roomId: Long) = getDelegates()
        .filterIsInstance<ChatRoomReceiver>()
        .forEach { it.setChatRoom(roomId) }
}
