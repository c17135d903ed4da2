package auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.deeplink.DeepLinkUtils
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.auth.newTask
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import navigation.Screens
import pincode.PinStorage
import session.UserIdProvider

/**
 * The sign-in in front of the app: its root screen, opened with nobody signed in, gives way to the
 * sign-in (with its deep link); a signed-in user who set a PIN enters it first, once per run.
 */
class AuthGate(
    private val userIdProvider: UserIdProvider,
    private val pinStorage: PinStorage,
) : Application.ActivityLifecycleCallbacks {

    fun isSignedIn(): Boolean = userIdProvider.currentUserId() != -1L

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is AppRootActivity || savedInstanceState != null) return
        val deepLink = DeepLinkUtils.getDeepLink(activity.intent)
        when {
            !isSignedIn() -> {
                activity.startActivity(PatientAuthActivity.createIntent(activity, null, deepLink).newTask())
                activity.finish()
            }
            pinStorage.hasPin() && !pinStorage.isPinEntered() ->
                activity.startActivity(PinCodeActivity.createIntent(activity, Screens.Main.PinCode.Mode.Unlock, deepLink))
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
