package navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.deeplink.DeepLink
import me.ondoc.patient.ui.screens.pincode.PinCodeMode

/** The app's flow router with what the sign-in's screens (the PIN offer, the cabinet connect) send it. */
interface AnalyticsTracker : routing.AnalyticsTracker {

    /** Goes on to [destination] from the cabinet connect. */
    fun send(destination: Destination)

    /** Runs the PIN flow's [command]. */
    fun dispatch(command: Command)

    /** Where the cabinet connect goes. */
    sealed interface Destination {
        /** The connect was left ([clinicConnected] false) or needs nothing more: the flow goes on. */
        data class SkipClicked(val clinicConnected: Boolean, val deepLink: DeepLink?) : Destination

        /** The insurance certificate's form, opened by [activity] (or its fragment [owner]). */
        data class InsuranceConnect(
            val activity: Activity,
            val owner: Any?,
            val isAuthFlow: Boolean,
            val isChatButtonShown: Boolean,
            val deepLink: DeepLink?,
        ) : Destination

        /** The screen is left; [shouldReset]: what it started is dropped. */
        data class Back(val shouldReset: Boolean, val deepLink: DeepLink?) : Destination
    }

    /** The PIN flow's commands. */
    sealed interface Command {
        object PinCode {
            /** Opens the PIN screen at [step]; its result comes to [launcher]. */
            data class StartPinCodeFlow(
                val launcher: ActivityResultLauncher<Intent>,
                val step: Step,
                val deepLink: DeepLink?,
            ) : Command

            sealed interface Step {
                data class PinCodeStep(val mode: PinCodeMode) : Step
            }
        }

        /** The PIN step is done (or left): the flow goes on, [direct]ly or not. */
        data class PinCodeNext(val direct: Boolean, val deepLink: DeepLink?) : Command
    }
}
