package tracker

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.analytics.PreviousScreen
import app.deeplink.DeepLink

/** Where the sign-in flow goes when one of its steps ends. */
interface AnalyticsTracker {
    fun track(event: Event)

    sealed interface Event {
        /** Signed in: the app opens, with the deep link it was started with. */
        data class Success(val clearTask: Boolean, val deepLink: DeepLink?) : Event

        /** The agreement was accepted: the app opens. */
        data class Agreement(val accepted: Boolean, val deepLink: DeepLink?) : Event

        /** The sign-in opens, its result going to [launcher]. */
        data class Login(
            val launcher: ActivityResultLauncher<Intent>,
            val previousScreen: PreviousScreen?,
            val deepLink: DeepLink?,
        ) : Event

        object Flow {
            /** Why the new password screen opens. */
            enum class Type { ForcePasswordReset, ManualPasswordReset, PasswordSetupInRegistration }
        }

        object PasswordSetup {
            typealias PasswordSetupType = Flow.Type
        }
    }
}
