package navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.analytics.PreviousScreen
import app.deeplink.DeepLink
import tracker.AnalyticsTracker

/** Opens the screens the password sign-in leads to. */
interface Navigator {
    fun navigate(event: Event)

    sealed interface Event {
        /** The sign-in again, its result going to [launcher]. */
        data class LaunchAuthFlow(
            val launcher: ActivityResultLauncher<Intent>,
            val screen: PreviousScreen,
            val deepLink: DeepLink?,
        ) : Event

        data class OpenOnboarding(
            val context: Activity,
            val fragment: Fragment,
            val requestCode: Int,
            val screen: PreviousScreen,
            val deepLink: DeepLink?,
        ) : Event

        /** The app's root screen. */
        data class OpenMain(
            val context: Activity,
            val fragment: Fragment,
            val requestCode: Int,
            val shouldCloseInput: Boolean,
            val hasBottomChat: Boolean,
            val deepLink: DeepLink?,
        ) : Event

        data class Other(val openMain: Boolean, val deepLink: DeepLink?) : Event

        /** The first sign-in screen. */
        data object StartScreen : Event

        data object SignUp : Event

        object StrongPassword {
            typealias Reason = AnalyticsTracker.Event.Flow.Type
        }
    }
}
