package app.notifications

import app.notifications2.NotificationSettingsPresenter
import app.notifications2.NotificationsView
import kotlinx.coroutines.CoroutineDispatcher
import mvp.BasePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import session.UserLoggedIdStore

/**
 * The notification settings screen's presenter: the settings are loaded and saved by
 * [notificationsSettingsUpdaterDelegate], for the family user picked through [userChangeDelegate].
 * The settings requests run in the app's request processor, so the dispatchers are not needed.
 */
class NotificationsSettingsPresenter(
    userLoggedIdStore: UserLoggedIdStore,
    @Suppress("UNUSED_PARAMETER") mainDispatcher: CoroutineDispatcher,
    @Suppress("UNUSED_PARAMETER") ioDispatcher: CoroutineDispatcher,
) : BasePresenter<NotificationsView>(), KoinComponent {

    val notificationsSettingsUpdaterDelegate: NotificationSettingsPresenter<NotificationsView> =
        NotificationSettingsPresenter(get(), userLoggedIdStore, get())

    val userChangeDelegate = UserChangeDelegate(userLoggedIdStore)

    /** Switches the app to another of the account's family users. */
    class UserChangeDelegate(private val userLoggedIdStore: UserLoggedIdStore) {
        fun changeUser(userId: Long) {
            userLoggedIdStore.setUserLoggedId(userId)
        }
    }
}
