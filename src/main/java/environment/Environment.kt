package environment

import androidx.fragment.app.Fragment
import auth.flow.LogoutPresenter
import di.ComponentsHolder
import org.koin.android.ext.android.get
import settings.SettingsPresenter
import settings.SettingsView
import storage.KeyValueStorage

/** The clinic network's settings, imported here under this package. */
typealias ClinicSession = config.ClinicSession

/** Ends the session for this screen. */
fun Fragment.logoutDelegate(): LogoutPresenter<Any> =
    LogoutPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())

/** Shows the settings menu's entries for the signed-in user and opens the user's profile. */
fun Fragment.settingsDelegate(): SettingsPresenter<SettingsView> =
    SettingsPresenter(get(), get(), ComponentsHolder.processor())

/** The app's kept settings. */
fun Fragment.preferences(): KeyValueStorage = get()
