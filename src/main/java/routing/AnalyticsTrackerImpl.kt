package routing

import analytics.Analytics
import android.content.Context
import androidx.fragment.app.Fragment
import app.navigation3.CurrentActivityHolder
import me.ondoc.patient.ui.screens.insurance.InsuranceCertificateConnectActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeMode
import navigation.AnalyticsTracker.Command
import navigation.AnalyticsTracker.Destination
import navigation.Screens.Main.PinCode.Mode
import org.koin.mp.KoinPlatform

/** Reports a flow's steps to the app's analytics and opens the screens they lead to. */
class AnalyticsTrackerImpl : navigation.AnalyticsTracker {
    override fun track(event: AnalyticsTracker.Event) = when (event) {
        is AnalyticsTracker.Event.Navigate -> Analytics.track("Navigate", mapOf("direct" to event.direct, "deepLink" to event.deepLink))
        is AnalyticsTracker.Event.DoctorOpened -> Analytics.track("Doctor opened", mapOf("doctor id" to event.doctorId))
        is AnalyticsTracker.Event.OpenCompanySelection ->
            event.launcher.launch(android.content.Intent(event.context, me.ondoc.patient.ui.screens.clinics.editing.AddClinicActivity::class.java))
    }

    override fun send(destination: Destination) = when (destination) {
        is Destination.SkipClicked ->
            Analytics.track("Cabinet connect done", mapOf("clinicConnected" to destination.clinicConnected, "deepLink" to destination.deepLink))
        is Destination.InsuranceConnect -> with(destination) {
            InsuranceCertificateConnectActivity.start(activity, owner as? Fragment, isNeedToShowChatBtn = isChatButtonShown, isAuthFlow = isAuthFlow, deepLink = deepLink)
        }
        is Destination.Back -> {
            KoinPlatform.getKoin().get<CurrentActivityHolder>().activity?.finish()
            Analytics.track("Back", mapOf("reset" to destination.shouldReset))
        }
    }

    override fun dispatch(command: Command) = when (command) {
        is Command.PinCode.StartPinCodeFlow -> {
            val step = command.step as Command.PinCode.Step.PinCodeStep
            // The first step of adding a PIN sets one up; any other step is the change of a kept one.
            val mode = if (step.mode == PinCodeMode.ADD_PIN_CODE_FIRST_STEP) Mode.Setup else Mode.Manage
            command.launcher.launch(PinCodeActivity.createIntent(KoinPlatform.getKoin().get<Context>(), mode, command.deepLink))
        }
        is Command.PinCodeNext -> track(AnalyticsTracker.Event.Navigate(command.direct, command.deepLink))
    }
}
