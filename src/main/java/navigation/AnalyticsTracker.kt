package navigation

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.analytics.PreviousScreen
import app.deeplink.DeepLink
import me.ondoc.patient.data.models.vm.ChatTarget
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeMode
import navigation.Screens.Main.PinCode.Mode
import oauth.OauthMode
import org.koin.mp.KoinPlatform

/**
 * The app's screen router (app.navigation3.ScreenNavigator): the root's destinations, the activity in
 * front, the screens it opens; and what the sign-in's screens (the PIN offer, the cabinet connect)
 * send it, carried out with those.
 */
interface AnalyticsTracker {

    /** Shows [destination] on the app's root. */
    fun navigate(destination: me.ondoc.patient.core.navigation.Destination)

    /** Closes the activity in front. */
    fun finish()

    fun openScreen(screen: Screen)

    /** Goes on to [destination] from the cabinet connect. */
    fun send(destination: Destination) = when (destination) {
        is Destination.SkipClicked ->
            Analytics.track("Cabinet connect done", mapOf("clinicConnected" to destination.clinicConnected, "deepLink" to destination.deepLink))
        is Destination.InsuranceConnect -> with(destination) {
            openScreen(Screen.InsuranceCertificate(activity, owner as? Fragment, isChatButtonShown, isAuthFlow, deepLink))
        }
        is Destination.Back -> {
            finish()
            Analytics.track("Back", mapOf("reset" to destination.shouldReset))
        }
    }

    /** Runs the PIN flow's [command]. */
    fun dispatch(command: Command) = when (command) {
        is Command.PinCode.StartPinCodeFlow -> {
            val step = command.step as Command.PinCode.Step.PinCodeStep
            // The first step of adding a PIN sets one up; any other step is the change of a kept one.
            val mode = if (step.mode == PinCodeMode.ADD_PIN_CODE_FIRST_STEP) Mode.Setup else Mode.Manage
            command.launcher.launch(PinCodeActivity.createIntent(KoinPlatform.getKoin().get<Context>(), mode, command.deepLink))
        }
        // The flow goes on to the app's root; a direct step leaves the screens before it.
        is Command.PinCodeNext -> openScreen(Screen.AppRoot(command.deepLink, command.direct))
    }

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

    /**
     * The screens the router opens, each with what its activity or dialog is started with. Those
     * that take an activity or fragment start from it; the others from the activity in front.
     */
    sealed interface Screen {
        /** A destination of the app's root, opened by [CustomActivityNavigation]. */
        data class Route(val destination: me.ondoc.patient.core.navigation.Destination) : Screen

        /** The clinic search to add one; the result goes to [launcher]'s [requestCode]. */
        data class AddClinic(val launcher: Fragment?, val requestCode: Int) : Screen
        data object AddDoctor : Screen

        /** The root with [destination] (a deep link); [clearTask]: the screens before it close. */
        data class AppRoot(val destination: DeepLink?, val clearTask: Boolean) : Screen

        /** The cabinet connect, opened from the screen [phone] with the deep link [source]. */
        data class CabinetConnect(val phone: PreviousScreen?, val source: DeepLink?) : Screen
        data class CabinetConnectForResult(
            val activity: Activity,
            val launcher: ActivityResultLauncher<Intent>,
            val phone: PreviousScreen?,
            val source: DeepLink?,
            val flag: Boolean,
            val config: String?,
        ) : Screen

        /** The call back's time, for [specializationId] (the fragment) and its request code [type]. */
        data class CallbackLater(val activity: Activity, val specializationId: Fragment?, val type: Int) : Screen
        data object ChatWelsaVio : Screen
        data class ChatTargetDialog(val fragment: Fragment, val targets: List<ChatTarget>, val clinicId: Long?) : Screen

        /** The city search; the city comes back to [launcher]; [cities]: "no city" may be picked. */
        data class CitySearch(val cities: Boolean, val launcher: ActivityResultLauncher<Intent>) : Screen
        data class ClinicAffiliatesMap(val clinicId: Long) : Screen
        data class ClinicCampaignList(val clinicId: Long) : Screen
        /** A clinic's medical directions: [clinics] those given, or null for the clinic's kept ones. */
        data class ClinicDirectionsSearch(val clinicId: Long, val clinics: List<catalog.DirectionType>? = null) : Screen
        data class ClinicPriceList(val clinicId: Long) : Screen
        data class ClinicPaymentsHistory(val clinicId: Long) : Screen
        data class SyneTec(val clinicId: Long) : Screen
        data class SyneTecDirect(val clinicId: Long) : Screen
        data class WelsaVioNew(
            val context: Context,
            val specialization: String?,
            val cityId: Long?,
            val query: String?,
            val location: Boolean,
        ) : Screen
        data class ClinicShareAccess(val target: Long, val access: Boolean) : Screen
        data class ClinicShareAccessForResult(
            val activity: Activity,
            val launcher: Fragment?,
            val requestCode: Int,
            val target: Long,
            val access: Boolean,
        ) : Screen
        data class ClinicShareAccessWithLauncher(val target: Long, val access: Boolean, val launcher: ActivityResultLauncher<Intent>) : Screen

        /** The clinics of the program [clinicId], at the clinic [tagId] where given. */
        data class ClinicsSearchResults(val clinicId: Long, val tagId: Long?) : Screen
        data class ConfirmCode(val phone: String) : Screen
        data class DoctorProfile(val doctorId: Long) : Screen
        data class EmcCardSave(val source: String?, val config: Boolean) : Screen
        data class EsiaOauth(
            val activity: Activity,
            val launcher: Fragment?,
            val requestCode: Int,
            val mode: OauthMode,
            val source: String?,
        ) : Screen
        data class EsiaOauthAttach(val requestCode: Int, val source: String?) : Screen
        data class Feedback(val feedbackId: Long, val title: String?, val subtitle: String?, val source: String?) : Screen
        data class FinancePaymentSuccess(val amount: Double, val paymentId: Long) : Screen
        data object ForceUpdate : Screen
        data object SoftUpdate : Screen

        /** The PIN offer, opened from the screen [clinic]; [target]: the fingerprint's tip is shown. */
        data class BraneZo(val clinic: PreviousScreen?, val target: Boolean, val config: DeepLink?) : Screen
        data object HowToGetGarneZo : Screen
        data class ImageViewer(val url: String, val title: String?) : Screen
        data class ImageViewerSimple(val url: String, val title: String?) : Screen
        data class IncompatibleCustom(val message: String?) : Screen
        data class InfoDialog(val fragment: Fragment) : Screen

        /** The certificate's form; [isSkip]: the chat button is shown, [isDirect]: in the sign-in. */
        data class InsuranceCertificate(
            val activity: Activity,
            val launcher: Fragment?,
            val isSkip: Boolean,
            val isDirect: Boolean,
            val config: DeepLink?,
        ) : Screen
        data class InsuranceCertificateForResult(
            val activity: Activity,
            val launcher: Fragment?,
            val requestCode: Int,
            val isSkip: Boolean,
            val isDirect: Boolean,
            val config: DeepLink?,
        ) : Screen
        data class Intro(val pages: List<String>, val locale: String?) : Screen

        /** The loyalty program [programId]'s terms; their acceptance comes back to [launcher]. */
        data class LoyaltyAgreement(val launcher: ActivityResultLauncher<Intent>, val programId: Long, val isNew: Boolean) : Screen

        /** The agreement, opened from the screen [phone]; [code]: in the registration, [source]: closes when confirmed. */
        data class PatientAgreementConfirmCode(val phone: PreviousScreen?, val code: Boolean, val source: Boolean, val config: DeepLink?) : Screen
        data class PatientAuth(val phone: String?, val source: String?) : Screen
        data class PatientAuthAlt(val phone: String?, val source: String?) : Screen
        data class PatientChatMessages(val chatId: Long, val title: String) : Screen
        data class PatientPhoneEdit(val activity: Activity, val launcher: ActivityResultLauncher<Intent>, val phone: String?) : Screen

        /** The new password, set for the reason [phone]. */
        data class PatientStrongPassword(val phone: tracker.AnalyticsTracker.Event.Flow.Type, val deepLink: DeepLink?) : Screen
        data class PersonalDoctorPlaceholder(val doctorId: Long) : Screen
        sealed interface PinCode : Screen {
            data class Confirm(val phone: String?, val source: DeepLink?) : PinCode
            data class Reset(val phone: String?, val resetMode: Mode, val source: DeepLink?) : PinCode
        }
        data class PlacesSearch(
            val launcher: ActivityResultLauncher<Intent>,
            val latitude: Double?,
            val longitude: Double?,
            val query: String?,
        ) : Screen
        data class SpecializationSearch(val filter: Boolean, val source: String?) : Screen
        data class CloudPayments3DSecure(val paymentData: String, val launcher: ActivityResultLauncher<Intent>) : Screen
    }
}
