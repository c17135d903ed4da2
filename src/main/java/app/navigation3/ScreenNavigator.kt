/*
 * Turns navigation requests into activity launches and dialogs, starting from the activity the
 * holder currently reports. navigate routes through AppRootActivity with the destination attached,
 * finish closes the current activity, and openScreen hands each Screen variant to its own
 * launcher. Some of those launchers use the tracked activity; others use an activity, fragment,
 * context or launcher carried inside the request. All three entry points first read the private
 * activity property. That read throws if the holder was never initialized, and it yields null,
 * making the call a silent no-op, when no live activity is held.
 */
package app.navigation3

import android.app.Activity
import android.content.Intent
import app.fragment.base.IntentFactory
import oauth.OauthMode
import app.chat.welsavio.ChatTargetDialog
import navigation.AnalyticsTracker
import navigation.CustomActivityNavigation
import navigation.withDestination
import citysearch.CitySearchMode
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.app.update.ui.AppUpdateActivity
import me.ondoc.patient.features.clinic.profile.ui.SyneTecActivity
import me.ondoc.patient.features.doctor.profile.ui.DoctorProfileActivity
import me.ondoc.patient.features.finances.payment.ui.cloudpayments.CloudPayments3DSecureConfirmActivity
import me.ondoc.patient.features.payments.ui.payments.clinics.ClinicPaymentsHistoryActivity
import me.ondoc.patient.features.payments.ui.payments.emc.EMCCardSaveActivity
import me.ondoc.patient.features.payments.ui.payments.success.FinancePaymentSuccessActivity
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.auth.ConfirmCodeActivity
import me.ondoc.patient.ui.screens.auth.IncompatibleCustomActivity
import me.ondoc.patient.ui.screens.auth.PatientAgreementConfirmCodeActivity
import me.ondoc.patient.ui.screens.auth.PatientAuthActivity
import me.ondoc.patient.ui.screens.auth.PatientStrongPasswordActivity
import me.ondoc.patient.ui.screens.chats.text.messages.PatientChatMessagesActivity
import me.ondoc.patient.ui.screens.chats.text.search.ChatWelsaVioActivity
import me.ondoc.patient.ui.screens.clinics.campaign.ClinicCampaignListActivity
import me.ondoc.patient.ui.screens.clinics.editing.AddClinicActivity
import me.ondoc.patient.ui.screens.clinics.profile.CallbackLaterActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicAffiliatesMapActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicDirectionsSearchActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicPriceListActivity
import me.ondoc.patient.ui.screens.doctors.editing.AddDoctorActivity
import me.ondoc.patient.ui.screens.doctors.profile.PersonalDoctorPlaceholderActivity
import me.ondoc.patient.ui.screens.events.places.PlacesSearchActivity
import me.ondoc.patient.ui.screens.home.health.howto.HowToGetGarneZoActivity
import me.ondoc.patient.ui.screens.insurance.InsuranceCertificateConnectActivity
import me.ondoc.patient.ui.screens.insurance.clinics.ClinicsSearchResultsActivity
import me.ondoc.patient.ui.screens.loyalty.LoyaltyAgreementActivity
import me.ondoc.patient.ui.screens.patient.confirmation.CabinetConnectActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeActivity
import me.ondoc.patient.ui.screens.search.WelsaVioNewActivity
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.specializations.SpecializationSearchActivity
import me.ondoc.patient.ui.screens.settings.EsiaOauthActivity
import me.ondoc.patient.ui.screens.settings.privacy.clinics.access.ClinicShareAccessFlowActivity
import me.ondoc.patient.ui.screens.settings.security.edit.phone.PatientPhoneEditFlowActivity
import me.ondoc.patient.ui.screens.settings.security.branezo.BraneZoActivity
import me.ondoc.patient.ui.screens.splash.IntroActivity
import me.ondoc.platform.ui.screens.util.ImageViewerActivity
import dialogs.FeedbackDialog
import dialogs.InfoDialog

/**
 * customActivityNavigation is used only for Route screens; currentActivityHolder supplies the
 * activity for everything else. This class never calls init on the holder itself, so the holder
 * must be initialized elsewhere before any method here runs.
 */
internal class ScreenNavigator(
    private val customActivityNavigation: CustomActivityNavigation,
    private val currentActivityHolder: CurrentActivityHolder
) : AnalyticsTracker {
    /**
     * Always opens AppRootActivity rather than a screen specific to the destination; the
     * destination travels inside the intent for the root activity to resolve.
     */
    override fun navigate(destination: me.ondoc.patient.core.navigation.Destination) {
        // With an initialized holder but no live activity, the request is dropped without any
        // error.
        val activity = activity ?: return
        // flags is assigned rather than or-ed, so any flags set earlier on this intent are
        // replaced by FLAG_ACTIVITY_CLEAR_TOP alone. If AppRootActivity is already in the task,
        // the activities above it are closed instead of a second root being stacked on top.
        val intent = IntentFactory.create(activity, AppRootActivity::class.java)
            .withDestination(destination)
            .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        // Started from the tracked activity, so the new root joins that activity's task.
        activity.startActivity(intent)
    }

    override fun finish() {
        // Finishes whichever activity was last started or resumed, which need not be the one that
        // issued the request; nothing happens if none is held.
        activity?.finish()
    }

    /**
     * Every request is checked against the holder before dispatch. Screens that carry their own
     * activity, fragment or context, such as Route, ChatTargetDialog, Feedback or WelsaVioNew, are
     * therefore still dropped when no tracked activity exists.
     */
    override fun openScreen(screen: AnalyticsTracker.Screen) {
        // The tracked activity is resolved once here and reused by every branch that needs it, so
        // all branches see the same instance.
        val activity = activity ?: return
        // Several branches differ only in a fixed argument. CabinetConnect passes false where
        // CabinetConnectForResult passes true, SyneTec passes false and SyneTecDirect true, and
        // EsiaOauthAttach pins OauthMode.ATTACH. PatientAuth and PatientAuthAlt make the identical
        // call. The dialog branches show on the request fragment's childFragmentManager with a
        // null tag, so showing one twice adds a second instance instead of replacing the first.
        when (screen) {
            is AnalyticsTracker.Screen.Route -> customActivityNavigation.open(screen)
            is AnalyticsTracker.Screen.AddClinic -> AddClinicActivity.LAUNCHER.start(activity, screen.launcher, screen.requestCode)
            is AnalyticsTracker.Screen.AddDoctor -> AddDoctorActivity.start(activity)
            is AnalyticsTracker.Screen.AppRoot -> {
                // clearTask picks between two AppRootActivity entry points with the same
                // destination. For example, a request with clearTask true goes to
                // startClearingTask, and one with false goes to startWithTask.
                if (screen.clearTask) {
                    AppRootActivity.startClearingTask(activity, screen.destination)
                } else {
                    AppRootActivity.startWithTask(activity, screen.destination)
                }
            }
            is AnalyticsTracker.Screen.CabinetConnect -> CabinetConnectActivity.start(activity, screen.phone, false, screen.source)
            is AnalyticsTracker.Screen.CabinetConnectForResult -> CabinetConnectActivity.startForResult(screen.activity, screen.launcher, screen.phone, screen.source, true, screen.flag, screen.config)
            is AnalyticsTracker.Screen.CallbackLater -> CallbackLaterActivity.LAUNCHER.start(screen.activity, screen.specializationId, screen.type)
            is AnalyticsTracker.Screen.ChatWelsaVio -> ChatWelsaVioActivity.start(activity)
            is AnalyticsTracker.Screen.ChatTargetDialog -> ChatTargetDialog.newInstance(screen.targets, screen.clinicId).show(screen.fragment.childFragmentManager, null)
            is AnalyticsTracker.Screen.CitySearch -> CitySearchActivity.startWithMode(activity, screen.cities, CitySearchMode.Default, screen.launcher)
            is AnalyticsTracker.Screen.ClinicAffiliatesMap -> ClinicAffiliatesMapActivity.LAUNCHER.start(activity, screen.clinicId)
            is AnalyticsTracker.Screen.ClinicCampaignList -> ClinicCampaignListActivity.start(activity, screen.clinicId)
            is AnalyticsTracker.Screen.ClinicDirectionsSearch -> ClinicDirectionsSearchActivity.LAUNCHER.start(activity, screen.clinicId, screen.clinics)
            is AnalyticsTracker.Screen.ClinicPriceList -> ClinicPriceListActivity.LAUNCHER.start(activity, screen.clinicId)
            is AnalyticsTracker.Screen.ClinicPaymentsHistory -> ClinicPaymentsHistoryActivity.start(activity, screen.clinicId)
            is AnalyticsTracker.Screen.SyneTec -> SyneTecActivity.start(activity, screen.clinicId, false)
            is AnalyticsTracker.Screen.SyneTecDirect -> SyneTecActivity.start(activity, screen.clinicId, true)
            is AnalyticsTracker.Screen.WelsaVioNew -> WelsaVioNewActivity.start(screen.context, screen.specialization, screen.cityId, screen.query, screen.location)
            is AnalyticsTracker.Screen.ClinicShareAccess -> ClinicShareAccessFlowActivity.start(activity, screen.target, screen.access)
            is AnalyticsTracker.Screen.ClinicShareAccessForResult -> ClinicShareAccessFlowActivity.startForResult(screen.activity, screen.launcher, screen.requestCode, screen.target, screen.access)
            is AnalyticsTracker.Screen.ClinicShareAccessWithLauncher -> ClinicShareAccessFlowActivity.startWithLauncher(activity, screen.target, screen.access, screen.launcher)
            is AnalyticsTracker.Screen.ClinicsSearchResults -> ClinicsSearchResultsActivity.start(activity, screen.clinicId, screen.tagId)
            is AnalyticsTracker.Screen.ConfirmCode -> ConfirmCodeActivity.start(activity, screen.phone)
            is AnalyticsTracker.Screen.DoctorProfile -> DoctorProfileActivity.start(activity, screen.doctorId)
            is AnalyticsTracker.Screen.EmcCardSave -> EMCCardSaveActivity.start(activity, null, screen.source, true, null, screen.config)
            is AnalyticsTracker.Screen.EsiaOauth -> EsiaOauthActivity.start(screen.activity, screen.launcher, screen.requestCode, screen.mode, screen.source)
            is AnalyticsTracker.Screen.EsiaOauthAttach -> EsiaOauthActivity.startAttach(activity, screen.requestCode, screen.source, OauthMode.ATTACH)
            is AnalyticsTracker.Screen.Feedback -> FeedbackDialog.show(screen.feedbackId, screen.title, screen.subtitle, screen.source)
            is AnalyticsTracker.Screen.FinancePaymentSuccess -> FinancePaymentSuccessActivity.start(activity, screen.amount, screen.paymentId)
            // ForceUpdate, HowToGetGarneZo and SoftUpdate are singletons, matched by equality
            // rather than by type. ForceUpdate and SoftUpdate open the same AppUpdateActivity and
            // differ only in the destination passed.
            AnalyticsTracker.Screen.ForceUpdate -> AppUpdateActivity.start(activity, me.ondoc.patient.core.navigation.Destination.AppUpdate.ForceUpdate)
            is AnalyticsTracker.Screen.BraneZo -> BraneZoActivity.start(activity, screen.clinic, screen.target, config = screen.config)
            // Unlike the neighbouring branches, this one passes nothing but the activity class to
            // IntentFactory.launch, so no arguments from the request reach the screen.
            AnalyticsTracker.Screen.HowToGetGarneZo -> IntentFactory.launch(activity, HowToGetGarneZoActivity::class.java)
            is AnalyticsTracker.Screen.ImageViewer -> ImageViewerActivity.openWithDefaults(activity, screen.url, screen.title)
            is AnalyticsTracker.Screen.ImageViewerSimple -> ImageViewerActivity.open(activity, screen.url, screen.title)
            is AnalyticsTracker.Screen.IncompatibleCustom -> IncompatibleCustomActivity.start(activity, screen.message)
            is AnalyticsTracker.Screen.InfoDialog -> InfoDialog().show(screen.fragment.childFragmentManager, null)
            is AnalyticsTracker.Screen.InsuranceCertificate -> InsuranceCertificateConnectActivity.start(screen.activity, screen.launcher, screen.isSkip, screen.isDirect, screen.config)
            is AnalyticsTracker.Screen.InsuranceCertificateForResult -> InsuranceCertificateConnectActivity.startForResult(screen.activity, screen.launcher, screen.requestCode, screen.isSkip, screen.isDirect, screen.config)
            is AnalyticsTracker.Screen.Intro -> IntroActivity.startIntro(activity, screen.pages, screen.locale)
            is AnalyticsTracker.Screen.LoyaltyAgreement -> LoyaltyAgreementActivity.start(activity, screen.launcher, screen.programId, screen.isNew)
            is AnalyticsTracker.Screen.PatientAgreementConfirmCode -> PatientAgreementConfirmCodeActivity.start(activity, screen.phone, screen.code, screen.source, screen.config)
            is AnalyticsTracker.Screen.PatientAuth -> PatientAuthActivity.start(activity, screen.phone, screen.source)
            is AnalyticsTracker.Screen.PatientAuthAlt -> PatientAuthActivity.start(activity, screen.phone, screen.source)
            is AnalyticsTracker.Screen.PatientChatMessages -> PatientChatMessagesActivity.start(activity, screen.chatId)
            is AnalyticsTracker.Screen.PatientPhoneEdit -> PatientPhoneEditFlowActivity.startForResult(screen.activity, screen.launcher, screen.phone)
            is AnalyticsTracker.Screen.PatientStrongPassword -> PatientStrongPasswordActivity.start(activity, screen.phone, deepLink = screen.deepLink)
            is AnalyticsTracker.Screen.PersonalDoctorPlaceholder -> PersonalDoctorPlaceholderActivity.start(activity, screen.doctorId)
            is AnalyticsTracker.Screen.PinCode.Confirm -> PinCodeActivity.start(activity, screen.phone, screen.source)
            is AnalyticsTracker.Screen.PinCode.Reset -> PinCodeActivity.startWithReason(activity, screen.phone, screen.resetMode, screen.source)
            is AnalyticsTracker.Screen.PlacesSearch -> PlacesSearchActivity.startFromLauncher(activity, screen.launcher, screen.latitude, screen.longitude, screen.query)
            AnalyticsTracker.Screen.SoftUpdate -> AppUpdateActivity.start(activity, me.ondoc.patient.core.navigation.Destination.AppUpdate.SoftUpdate)
            is AnalyticsTracker.Screen.SpecializationSearch -> SpecializationSearchActivity.startWithFilter(activity, screen.filter, screen.source)
            is AnalyticsTracker.Screen.CloudPayments3DSecure -> CloudPayments3DSecureConfirmActivity.start(activity, screen.paymentData, screen.launcher)
        }
    }

    /**
     * Every read goes through the initialization check, so calling navigate, finish or openScreen
     * before the holder is initialized fails immediately instead of silently doing nothing.
     */
    private val activity: Activity?
        get() {
            // check throws IllegalStateException with this message, building the message only when
            // the check fails.
            check(currentActivityHolder.isInitialized) { "init() must be called before usage" }
            // Can still be null after initialization: before the first activity starts, or after
            // the weakly held activity has been collected.
            return currentActivityHolder.activity
        }
}
