package app.settings2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import auth.flow.LogoutPresenter
import mvp.BasePresenter
import repository.AuthInteractor
import settings.SettingsPresenter
import settings.SettingsView
import storage.KeyValueStorage
import user.UserIdProvider

/**
 * The settings screen's presenter: the menu's entries come from [settingsDelegate], signing out
 * from [logoutDelegate]; the screen binds both with it.
 */
class CalendarLane(
    val userIdProvider: UserIdProvider,
    val logoutDelegate: LogoutPresenter<Any>,
    val settingsDelegate: SettingsPresenter<SettingsView>,
) : BasePresenter<Any>()

/**
 * The developer switch between the servers: the session of one server is no use on the other, so
 * switching drops it and the restarted app signs in again.
 */
class ActionSource(private val storage: KeyValueStorage) : ViewModel() {
    fun switchEnv() {
        storage.remove(AuthInteractor.KEY_TOKEN)
        storage.remove(AuthInteractor.KEY_OWNER_USER_ID)
    }
}

/** Shows the up button in the host's toolbar. */
fun Fragment.setHasBackButton(hasBackButton: Boolean) {
    (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(hasBackButton)
}
