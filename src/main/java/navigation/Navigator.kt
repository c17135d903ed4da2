package navigation

import android.app.Activity
import android.content.Context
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
        /** A screen another screen opens, with what it hands over. */
        sealed interface Screen : Event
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

    /** The screens the insurance program's details open. */
    object Screen {
        data class ChatRoom(val roomId: Long, val source: String) : Event.Screen

        /** The clinics to chat with; the chosen one comes back to [fragmentActivityResultLauncher]. */
        data class ClinicChatSearch(
            val context: Context,
            val fragmentActivityResultLauncher: ActivityResultLauncher<Intent>,
        ) : Event.Screen

        /** An appointment under the program [programId] (at [clinicId] where given). */
        data class InsuranceProgram(val programId: Long, val clinicId: Long?) : Event.Screen

        data class Clinic(val clinicId: Long) : Event.Screen

        data class DoctorProfile(val doctorId: Long) : Event.Screen

        /** The time of a call back, for [fragment]'s [requestCode]. */
        data class CallBackRequest(val activity: Activity, val fragment: Fragment, val requestCode: Int, val source: String) : Event.Screen

        /** Whom to start a chat with: one of [targets] (at [clinicId] where given). */
        data class ChatTargetSelection(
            val fragment: Fragment,
            val targets: List<me.ondoc.patient.data.models.vm.ChatTarget>,
            val clinicId: Long?,
        ) : Event.Screen
    }
}
