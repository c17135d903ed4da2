package me.ondoc.patient.ui.screens.auth

import android.content.Context
import android.widget.Toast
import app.deeplink.DeepLink
import app.navigation3.CurrentActivityHolder
import me.ondoc.patient.core.navigation.legacy.ActivityNavigation
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.clinics.editing.AddClinicActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import me.ondoc.patient.core.navigation.Destination
import navigation.Navigator
import org.koin.mp.KoinPlatform
import pincode.PinStorage
import session.ClinicSession

/**
 * Where the sign-in screens lead: the app's root once signed in (every sign-in screen closes), the
 * sign-in again after a logout, errors and dismissals on the activity in front.
 */
internal class AuthNavigator(
    private val context: Context,
    private val currentActivityHolder: CurrentActivityHolder,
) : tracker.AnalyticsTracker, et.AnalyticsTracker, Navigator, ActivityNavigation {

    override fun open(screen: ActivityNavigation.ActivityScreen) {
        when (screen) {
            is ActivityNavigation.ActivityScreen.Navigate -> openMain(screen.deepLink)
            is ActivityNavigation.ActivityScreen.PinCode.Open ->
                (currentActivityHolder.activity ?: context).startActivity(PinCodeActivity.createIntent(context, screen.mode, screen.deepLink))
        }
    }

    override fun track(event: tracker.AnalyticsTracker.Event) {
        when (event) {
            is tracker.AnalyticsTracker.Event.Success -> openMain(event.deepLink)
            is tracker.AnalyticsTracker.Event.Agreement -> openMain(event.deepLink)
            is tracker.AnalyticsTracker.Event.Login ->
                event.launcher.launch(PatientAuthActivity.createIntent(context, null, event.deepLink))
        }
    }

    override fun execute(command: et.AnalyticsTracker.Command) {
        when (command) {
            is et.AnalyticsTracker.Command.AddClinicForResult ->
                AddClinicActivity.start(command.fragment.requireActivity(), command.fragment, command.requestCode)
        }
    }

    override fun send(action: et.AnalyticsTracker.Action) {
        when (action) {
            et.AnalyticsTracker.Action.Dismissed -> currentActivityHolder.activity?.finish()
            is et.AnalyticsTracker.Action.ShowError ->
                Toast.makeText(currentActivityHolder.activity ?: context, action.error, Toast.LENGTH_LONG).show()
            is et.AnalyticsTracker.Action.LogoutDone -> if (action.toAuth) openSignIn(null)
        }
    }

    override fun navigate(event: Navigator.Event) {
        when (event) {
            is Navigator.Event.LaunchAuthFlow ->
                event.launcher.launch(PatientAuthActivity.createIntent(context, null, event.deepLink))
            is Navigator.Event.OpenOnboarding -> openMain(event.deepLink)
            is Navigator.Event.OpenMain -> openMain(event.deepLink)
            is Navigator.Event.Other -> if (event.openMain) openMain(event.deepLink)
            Navigator.Event.StartScreen, Navigator.Event.SignUp -> openSignIn(null)
            is Navigator.Event.Screen -> open(event)
        }
    }

    /** The screens, as destinations of the app's root or the screen router's. */
    private fun open(screen: Navigator.Event.Screen) {
        val destinations = KoinPlatform.getKoin().get<app.navigation2.Navigator<Destination>>(Destination.qualifier())
        when (screen) {
            is Navigator.Screen.Clinic -> destinations.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, screen.clinicId)))
            is Navigator.Screen.DoctorProfile -> destinations.forwardTo(Destination.DoctorProfile(screen.doctorId))
            is Navigator.Screen.ChatRoom ->
                destinations.forwardTo(Destination.PatientChatMessages(screen.roomId, Destination.PatientChatMessages.ChatType.Clinic))
            // The time of a call back: the picked time comes back to the fragment's request.
            is Navigator.Screen.CallBackRequest -> me.ondoc.patient.ui.screens.clinics.profile.CallbackLaterActivity
                .start(screen.activity, screen.fragment, screen.requestCode, screen.source)
            // The program's clinics, through the screen router.
            is Navigator.Screen.InsuranceProgram -> KoinPlatform.getKoin().get<navigation.AnalyticsTracker>()
                .openScreen(navigation.AnalyticsTracker.Screen.ClinicsSearchResults(screen.programId, screen.clinicId))
            // Whom to write to, then the chat starter's clinic search, through the screen router.
            is Navigator.Screen.ChatTargetSelection -> KoinPlatform.getKoin().get<navigation.AnalyticsTracker>()
                .openScreen(navigation.AnalyticsTracker.Screen.ChatTargetDialog(screen.fragment, screen.targets, screen.clinicId))
            is Navigator.Screen.ClinicChatSearch -> KoinPlatform.getKoin().get<navigation.AnalyticsTracker>()
                .openScreen(navigation.AnalyticsTracker.Screen.ChatWelsaVio)
        }
    }

    /**
     * The root screen in a new task: the sign-in screens behind it close. Where the clinic requires a
     * PIN and none is kept, the PIN offer comes over it (the screen router opens it).
     */
    private fun openMain(deepLink: DeepLink?) {
        AppRootActivity.startNewTask(currentActivityHolder.activity ?: context, deepLink)
        val koin = KoinPlatform.getKoin()
        if (ClinicSession.settings.isPinCodeRequired() && !koin.get<PinStorage>().hasPin()) {
            koin.get<navigation.AnalyticsTracker>().openScreen(navigation.AnalyticsTracker.Screen.BraneZo(null, false, deepLink))
        }
    }

    private fun openSignIn(deepLink: DeepLink?) =
        (currentActivityHolder.activity ?: context).startActivity(PatientAuthActivity.createIntent(context, null, deepLink).newTask())
}
