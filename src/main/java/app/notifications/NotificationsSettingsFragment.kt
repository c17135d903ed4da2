/*
 * Shows and edits one user's notification preferences: each category has SMS, push and email
 * toggles, and the screen also has a clinic channel picker and a profile header. The presenter
 * fills the screen by calling the show*Settings, show*Container and set*TogglesAvailable methods.
 * These set toggle states through setCheckedSilently and show or hide each row together with its
 * divider. A user tap comes back through onCheckedChanged, which calls one setter on the
 * presenter's updater delegate and then saves. Settings reload on every onResume, after a user
 * switch, after an OK result and from the retry action in showWarning.
 */
package app.notifications

import account.UserLoggedIdStore
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import concurrency.ioDispatcher
import concurrency.mainDispatcher
import core.StringRes
import core.ThemeConfig
import auth.flow.LogoutView
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.ui.widgets.navview.NavDrawerHeaderView
import navigation.ActionListener
import navigation.HeaderNavItemViewModel
import app.navigation2.Navigator
import app.notifications2.NotificationsView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import results.resultOk
import results.setResultHandler
import fragments.BaseFragment
import sections.SectionVisibility
import settings.R
import states.ViewState
import userselect.FilterEventsDispatcher
import app.ui.screens.SelectUserDialogFragment
import viewext.relayout
import viewext.setCheckedSilently
import views.viewProperty
import java.util.Locale

/**
 * Acts as the view for the presenter, and as the listener for toggle changes, for clicks on the
 * clinic state and senders row, and for user-filter events.
 */
class NotificationsSettingsFragment : BaseFragment(),
        NotificationsView,
        ViewState,
        SectionVisibility,
        LogoutView,
        View.OnClickListener,
        FilterEventsDispatcher,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Injected lazily with the Destination navigation qualifier, so it is resolved on first use in
     * openSenderList.
     */
    private val navigator by inject<Navigator<Destination>>(Destination.navigationQualifier)
    override val titleResId = StringRes.notifications
    override val layoutResId: Int
        get() = R.layout.fragment_notifications
    private val smsLabel by viewProperty<TextView>(R.id.fn_label_sms)
    private val emailLabel by viewProperty<TextView>(R.id.fn_label_email)
    private val pushLabel by viewProperty<TextView>(R.id.fn_label_push)
    private val chatDoctorContainer by viewProperty<View>(R.id.fn_container_chat_doctor)
    private val chatDoctorSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_doctor_sms)
    private val chatDoctorPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_doctor_push)
    private val chatDoctorEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_doctor_email)
    private val chatDoctorDivider by viewProperty<View>(R.id.fn_divider_chat_doctor)
    private val chatClinicContainer by viewProperty<View>(R.id.fn_container_chat_clinic)
    private val chatClinicSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_clinic_sms)
    private val chatClinicPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_clinic_push)
    private val chatClinicEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_chat_clinic_email)
    private val chatClinicDivider by viewProperty<View>(R.id.fn_divider_chat_clinic)
    private val newMedicalDataContainer by viewProperty<View>(R.id.fn_container_new_medical_data)
    private val newMedicalDataSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_new_medical_data_sms)
    private val newMedicalDataPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_new_medical_data_push)
    private val newMedicalDataEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_new_medical_data_email)
    private val newMedicalDataDivider by viewProperty<View>(R.id.fn_divider_new_medical_data)
    private val reviewsContainer by viewProperty<View>(R.id.fn_container_reviews)
    private val reviewsSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_reviews_sms)
    private val reviewsPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_reviews_push)
    private val reviewsEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_reviews_email)
    private val reviewsDivider by viewProperty<View>(R.id.fn_divider_reviews)
    private val newsContainer by viewProperty<View>(R.id.fn_container_news)
    private val newsSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_news_sms)
    private val newsPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_news_push)
    private val newsEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_news_email)
    private val newsDivider by viewProperty<View>(R.id.fn_divider_news)
    private val surveysContainer by viewProperty<View>(R.id.fn_container_surveys)
    private val surveysSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_surveys_sms)
    private val surveysPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_surveys_push)
    private val surveysEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_surveys_email)
    private val surveysDivider by viewProperty<View>(R.id.fn_divider_surveys)
    private val loyaltyContainer by viewProperty<View>(R.id.fn_container_loyalty)
    private val loyaltySmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_loyalty_sms)
    private val loyaltyPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_loyalty_push)
    private val loyaltyEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_loyalty_email)
    private val loyaltyDivider by viewProperty<View>(R.id.fn_divider_loyalty)
    private val clinicCampaignsContainer by viewProperty<View>(R.id.fn_container_clinic_campaigns)
    private val clinicCampaignsSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_clinic_campaigns_sms)
    private val clinicCampaignsPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_clinic_campaigns_push)
    private val clinicCampaignsEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_clinic_campaigns_email)
    private val clinicCampaignsDivider by viewProperty<View>(R.id.fn_divider_clinic_campaigns)
    private val eventContainer by viewProperty<View>(R.id.fn_container_event)
    private val eventSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_event_sms)
    private val eventPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_event_push)
    private val eventEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_event_email)
    private val eventDivider by viewProperty<View>(R.id.fn_divider_event)
    private val medicamentContainer by viewProperty<View>(R.id.fn_container_medicament)
    private val medicamentSmsToggle by viewProperty<ToggleButton>(R.id.fn_toggle_medicament_sms)
    private val medicamentPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_medicament_push)
    private val medicamentEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_medicament_email)
    private val medicamentDivider by viewProperty<View>(R.id.fn_divider_medicament)
    private val newFeaturesContainer by viewProperty<View>(R.id.fn_container_new_features)
    private val newFeaturesPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_new_features_push)
    private val newFeaturesEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_new_features_email)
    private val newFeaturesDivider by viewProperty<View>(R.id.fn_divider_new_features)
    private val documentsContainer by viewProperty<View>(R.id.fn_container_documents)
    private val documentsPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_documents_push)
    private val documentsEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_documents_email)
    private val documentsDivider by viewProperty<View>(R.id.fn_divider_documents)
    private val financesContainer by viewProperty<View>(R.id.fn_container_finances)
    private val financesPushToggle by viewProperty<ToggleButton>(R.id.fn_toggle_finances_push)
    private val financesEmailToggle by viewProperty<ToggleButton>(R.id.fn_toggle_finances_email)
    private val financesDivider by viewProperty<View>(R.id.fn_divider_finances)
    private val customClinicContainer by viewProperty<View>(R.id.fn_container_custom_clinic)
    /**
     * Its text is the shown clinic channel label, and showChannelDialog reads it back to preselect
     * the matching dialog item.
     */
    private val customClinicState by viewProperty<TextView>(R.id.fn_tv_custom_clinic_state)
    private val customClinicDivider by viewProperty<View>(R.id.fn_divider_custom_clinic)
    /**
     * Shown and hidden together with the new features row in showNewFeaturesContainer, not on its
     * own.
     */
    private val subscribeLabel by viewProperty<TextView>(R.id.fn_label_subscribe)
    private val sendersContainer by viewProperty<View>(R.id.fn_container_senders)
    /**
     * Gets its switchable state, avatar, name and callbacks from showPatient, and setUp is called
     * in onViewCreated.
     */
    private val headerView by viewProperty<NavDrawerHeaderView>(R.id.fn_profile)
    /**
     * Visible only when the patient model reports multiple users, and its divider follows it in
     * showPatient.
     */
    private val profilesHint by viewProperty<View>(R.id.fn_profiles_hint)
    private val profilesHintDivider by viewProperty<View>(R.id.fn_profiles_hint_divider)

    /**
     * Created in initPresenter, which must run before any other member touches it, or the lateinit
     * read throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: NotificationsSettingsPresenter
    /**
     * Holds the last value passed to setTogglesLockedValue.
     */
    private var togglesLocked: Boolean = false
    /**
     * Index of the chosen item in showChannelDialog: 0 is SMS, 1 is push, 2 is turned off, and -1
     * means no item is chosen. The dialog's item listener and its Select button share this value.
     */
    private var selectedChannelIndex: Int = -1
    /**
     * Records each tap on a dialog item right away, so the Select button later reads the last item
     * tapped.
     */
    private val channelListener = DialogInterface.OnClickListener { _, which ->
        selectedChannelIndex = which
    }

    /**
     * These are the toggles that setupListeners wires to onCheckedChanged and that
     * setTogglesLockedValue enables or disables, 32 in all. New features has no SMS toggle, so it
     * adds two. The list is built on each read and each entry resolves a view, so it must only be
     * read while the layout exists. The first read is in setupListeners, called from onViewCreated.
     */
    private val allToggles get() = run {
        arrayOf(
                chatDoctorSmsToggle, chatDoctorPushToggle, chatDoctorEmailToggle,
                chatClinicSmsToggle, chatClinicPushToggle, chatClinicEmailToggle,
                surveysSmsToggle, surveysPushToggle, surveysEmailToggle,
                loyaltySmsToggle, loyaltyPushToggle, loyaltyEmailToggle,
                newsSmsToggle, newsPushToggle, newsEmailToggle,
                reviewsSmsToggle, reviewsPushToggle, reviewsEmailToggle,
                newMedicalDataSmsToggle, newMedicalDataPushToggle, newMedicalDataEmailToggle,
                clinicCampaignsSmsToggle, clinicCampaignsPushToggle, clinicCampaignsEmailToggle,
                newFeaturesPushToggle, newFeaturesEmailToggle,
                eventSmsToggle, eventPushToggle, eventEmailToggle,
                medicamentSmsToggle, medicamentPushToggle, medicamentEmailToggle
        ).asList()
    }

    /**
     * Ten SMS toggles, used only by setSmsTogglesAvailable. New features, documents and finances
     * have no entry here.
     */
    private val smsToggles get() = listOf(chatDoctorSmsToggle, chatClinicSmsToggle, surveysSmsToggle, loyaltySmsToggle, newsSmsToggle, reviewsSmsToggle, newMedicalDataSmsToggle, clinicCampaignsSmsToggle, eventSmsToggle, medicamentSmsToggle)
    /**
     * Eleven push toggles, used only by setPushTogglesAvailable. Documents and finances push
     * toggles are not included.
     */
    private val pushToggles get() = listOf(chatDoctorPushToggle, chatClinicPushToggle, surveysPushToggle, loyaltyPushToggle, newsPushToggle, reviewsPushToggle, newFeaturesPushToggle, newMedicalDataPushToggle, clinicCampaignsPushToggle, eventPushToggle, medicamentPushToggle)
    /**
     * Eleven email toggles, used only by setEmailTogglesAvailable. Documents and finances email
     * toggles are not included.
     */
    private val emailToggles get() = listOf(chatDoctorEmailToggle, chatClinicEmailToggle, surveysEmailToggle, loyaltyEmailToggle, newsEmailToggle, reviewsEmailToggle, newFeaturesEmailToggle, newMedicalDataEmailToggle, clinicCampaignsEmailToggle, eventEmailToggle, medicamentEmailToggle)

    override fun initPresenter() {
        // Builds the presenter with the logged-in user id store resolved from Koin, plus the main
        // and IO dispatchers.
        presenter = NotificationsSettingsPresenter(get<UserLoggedIdStore>(), mainDispatcher, ioDispatcher)
    }

    /**
     * Turns two channel flags into one label, and push wins over SMS. For example, push=true and
     * sms=true shows the push label, push=false and sms=true shows the upper-cased SMS label, and
     * both false shows the turned-off text.
     */
    override fun showClinicSettings(push: Boolean, sms: Boolean) {
        val newState = when {
            // Uses the same capitalize call as item 1 in showChannelDialog, so the two strings
            // match and the dialog can preselect this item.
            push -> getString(StringRes.notifications_push).capitalize(Locale.getDefault())
            // Uses the same uppercase call as item 0 in showChannelDialog. If either formatting
            // changes, the dialog opens with nothing preselected.
            sms -> getString(StringRes.notifications_sms).uppercase(Locale.getDefault())
            else -> getString(StringRes.notifications_turned_off)
        }
        customClinicState.text = newState
    }

    /**
     * Sets the two toggles from presenter data through setCheckedSilently, with this fragment
     * passed as the listener.
     */
    override fun showDocumentsForSignatureSettings(push: Boolean, email: Boolean) {
        documentsEmailToggle.setCheckedSilently(email, this)
        documentsPushToggle.setCheckedSilently(push, this)
    }

    /**
     * Like the other show*Settings methods, this writes each channel's state through
     * setCheckedSilently instead of setting isChecked directly.
     */
    override fun showMarketingCampaignSettings(sms: Boolean, push: Boolean, email: Boolean) {
        clinicCampaignsSmsToggle.setCheckedSilently(sms, this)
        clinicCampaignsPushToggle.setCheckedSilently(push, this)
        clinicCampaignsEmailToggle.setCheckedSilently(email, this)
    }

    override fun showMarketingNewsSettings(sms: Boolean, push: Boolean, email: Boolean) {
        newsSmsToggle.setCheckedSilently(sms, this)
        newsPushToggle.setCheckedSilently(push, this)
        newsEmailToggle.setCheckedSilently(email, this)
    }

    override fun showMarketingLoyaltyProgramSettings(sms: Boolean, push: Boolean, email: Boolean) {
        loyaltySmsToggle.setCheckedSilently(sms, this)
        loyaltyPushToggle.setCheckedSilently(push, this)
        loyaltyEmailToggle.setCheckedSilently(email, this)
    }

    override fun showMarketingSurveySettings(sms: Boolean, push: Boolean, email: Boolean) {
        surveysSmsToggle.setCheckedSilently(sms, this)
        surveysPushToggle.setCheckedSilently(push, this)
        surveysEmailToggle.setCheckedSilently(email, this)
    }

    override fun showChatMessageFromDoctorSettings(sms: Boolean, push: Boolean, email: Boolean) {
        chatDoctorSmsToggle.setCheckedSilently(sms, this)
        chatDoctorPushToggle.setCheckedSilently(push, this)
        chatDoctorEmailToggle.setCheckedSilently(email, this)
    }

    override fun showChatMessageFromClinicSettings(sms: Boolean, push: Boolean, email: Boolean) {
        chatClinicSmsToggle.setCheckedSilently(sms, this)
        chatClinicPushToggle.setCheckedSilently(push, this)
        chatClinicEmailToggle.setCheckedSilently(email, this)
    }

    override fun showFinanceSettings(push: Boolean, email: Boolean) {
        financesEmailToggle.setCheckedSilently(email, this)
        financesPushToggle.setCheckedSilently(push, this)
    }

    override fun showEventSettings(sms: Boolean, push: Boolean, email: Boolean) {
        eventSmsToggle.setCheckedSilently(sms, this)
        eventPushToggle.setCheckedSilently(push, this)
        eventEmailToggle.setCheckedSilently(email, this)
    }

    override fun showMedicamentSettings(sms: Boolean, push: Boolean, email: Boolean) {
        medicamentSmsToggle.setCheckedSilently(sms, this)
        medicamentPushToggle.setCheckedSilently(push, this)
        medicamentEmailToggle.setCheckedSilently(email, this)
    }

    override fun showReviewSettings(sms: Boolean, push: Boolean, email: Boolean) {
        reviewsSmsToggle.setCheckedSilently(sms, this)
        reviewsPushToggle.setCheckedSilently(push, this)
        reviewsEmailToggle.setCheckedSilently(email, this)
    }

    /**
     * The parameters are email first and push second, unlike the sms, push, email order of most
     * other show*Settings methods.
     */
    override fun showNewSiteFeaturesSettings(email: Boolean, push: Boolean) {
        newFeaturesPushToggle.setCheckedSilently(push, this)
        newFeaturesEmailToggle.setCheckedSilently(email, this)
    }

    /**
     * The row and its divider always change visibility together, and GONE also removes them from
     * the layout.
     */
    override fun showEventContainer(show: Boolean) {
        if (show) {
            eventContainer.visibility = View.VISIBLE
            eventDivider.visibility = View.VISIBLE
        } else {
            eventContainer.visibility = View.GONE
            eventDivider.visibility = View.GONE
        }
    }

    /**
     * Changes only the column header label. The toggles under it are handled by
     * setPushTogglesAvailable.
     */
    override fun showPushVisible(show: Boolean) {
        pushLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSmsVisible(show: Boolean) {
        smsLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showEmailVisible(show: Boolean) {
        emailLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides with GONE, not INVISIBLE, so hidden toggles take no space. The same rule holds for the
     * SMS and email variants below.
     */
    override fun setPushTogglesAvailable(isAvailable: Boolean) {
        return pushToggles.forEach { if (isAvailable) it.visibility = View.VISIBLE else it.visibility = View.GONE }
    }

    override fun setSmsTogglesAvailable(isAvailable: Boolean) {
        smsToggles.forEach { if (isAvailable) it.visibility = View.VISIBLE else it.visibility = View.GONE }
    }

    override fun setEmailTogglesAvailable(isAvailable: Boolean) {
        emailToggles.forEach { if (isAvailable) it.visibility = View.VISIBLE else it.visibility = View.GONE }
    }

    override fun setExtraTogglesAvailable(isAvailable: Boolean) {}

    /**
     * The custom clinic row is shown when at least one of SMS or push is available. For example,
     * sms=false and push=true shows it, and both false hides it. The state label is then relaid
     * out.
     */
    override fun setCustomClinicVisible(sms: Boolean, push: Boolean) {
        val result = sms || push
        customClinicContainer.visibility = if (result) View.VISIBLE else View.GONE
        customClinicDivider.visibility = if (result) View.VISIBLE else View.GONE
        customClinicState.relayout()
    }

    override fun showNewMedicalDataContainer(show: Boolean) {
        if (show) {
            newMedicalDataContainer.visibility = View.VISIBLE
            newMedicalDataDivider.visibility = View.VISIBLE
        } else {
            newMedicalDataContainer.visibility = View.GONE
            newMedicalDataDivider.visibility = View.GONE
        }
    }

    override fun showChatDoctorContainer(show: Boolean) {
        if (show) {
            chatDoctorContainer.visibility = View.VISIBLE
            chatDoctorDivider.visibility = View.VISIBLE
        } else {
            chatDoctorContainer.visibility = View.GONE
            chatDoctorDivider.visibility = View.GONE
        }
    }

    override fun showChatClinicContainer(show: Boolean) {
        if (show) {
            chatClinicContainer.visibility = View.VISIBLE
            chatClinicDivider.visibility = View.VISIBLE
        } else {
            chatClinicContainer.visibility = View.GONE
            chatClinicDivider.visibility = View.GONE
        }
    }

    override fun showReviewsContainer(show: Boolean) {
        if (show) {
            reviewsContainer.visibility = View.VISIBLE
            reviewsDivider.visibility = View.VISIBLE
        } else {
            reviewsContainer.visibility = View.GONE
            reviewsDivider.visibility = View.GONE
        }
    }

    override fun showNewsContainer(show: Boolean) {
        if (show) {
            newsContainer.visibility = View.VISIBLE
            newsDivider.visibility = View.VISIBLE
        } else {
            newsContainer.visibility = View.GONE
            newsDivider.visibility = View.GONE
        }
    }

    override fun showSurveysContainer(show: Boolean) {
        if (show) {
            surveysContainer.visibility = View.VISIBLE
            surveysDivider.visibility = View.VISIBLE
        } else {
            surveysContainer.visibility = View.GONE
            surveysDivider.visibility = View.GONE
        }
    }

    override fun showLoyaltyContainer(show: Boolean) {
        if (show) {
            loyaltyContainer.visibility = View.VISIBLE
            loyaltyDivider.visibility = View.VISIBLE
        } else {
            loyaltyContainer.visibility = View.GONE
            loyaltyDivider.visibility = View.GONE
        }
    }

    override fun showClinicCampaignsContainer(show: Boolean) {
        if (show) {
            clinicCampaignsContainer.visibility = View.VISIBLE
            clinicCampaignsDivider.visibility = View.VISIBLE
        } else {
            clinicCampaignsContainer.visibility = View.GONE
            clinicCampaignsDivider.visibility = View.GONE
        }
    }

    override fun showNewMedicalDataSettings(sms: Boolean, push: Boolean, email: Boolean) {
        newMedicalDataSmsToggle.setCheckedSilently(sms, this)
        newMedicalDataPushToggle.setCheckedSilently(push, this)
        newMedicalDataEmailToggle.setCheckedSilently(email, this)
    }

    override fun showMedicamentContainer(show: Boolean) {
        if (show) {
            medicamentContainer.visibility = View.VISIBLE
            medicamentDivider.visibility = View.VISIBLE
        } else {
            medicamentContainer.visibility = View.GONE
            medicamentDivider.visibility = View.GONE
        }
    }

    override fun showDocumentsContainer(show: Boolean) {
        if (show) {
            documentsContainer.visibility = View.VISIBLE
            documentsDivider.visibility = View.VISIBLE
        } else {
            documentsContainer.visibility = View.GONE
            documentsDivider.visibility = View.GONE
        }
    }

    override fun showFinancesContainer(show: Boolean) {
        if (show) {
            financesContainer.visibility = View.VISIBLE
            financesDivider.visibility = View.VISIBLE
        } else {
            financesContainer.visibility = View.GONE
            financesDivider.visibility = View.GONE
        }
    }

    /**
     * Unlike the other row methods, this one also shows or hides the subscribe label.
     */
    override fun showNewFeaturesContainer(show: Boolean) {
        if (show) {
            newFeaturesContainer.visibility = View.VISIBLE
            newFeaturesDivider.visibility = View.VISIBLE
            subscribeLabel.visibility = View.VISIBLE
        } else {
            newFeaturesContainer.visibility = View.GONE
            newFeaturesDivider.visibility = View.GONE
            subscribeLabel.visibility = View.GONE
        }
    }

    fun openSenderList() {
        // Opens the sender list screen. When this screen resumes, onResume reloads the settings.
        navigator.forwardTo(Destination.Settings.PatientNotificationsSenderList)
    }

    /**
     * Switches the presenter to the new user first, then loads, so the load runs after the switch.
     */
    override fun onUserIdChanged(userId: Long) {
        presenter.userChangeDelegate.changeUser(userId)
        presenter.notificationsSettingsUpdaterDelegate.loadSettings()
    }

    /**
     * Each tap is mapped by view id to exactly one delegate setter, which passes on the new
     * checked state. After that, saveSettings runs on every call, even when the id matches no
     * branch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.fn_toggle_chat_clinic_sms -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromClinicSms(isChecked)
            R.id.fn_toggle_chat_clinic_push -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromClinicPush(isChecked)
            R.id.fn_toggle_chat_clinic_email -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromClinicEmail(isChecked)

            R.id.fn_toggle_chat_doctor_sms -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromDoctorSms(isChecked)
            R.id.fn_toggle_chat_doctor_push -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromDoctorPush(isChecked)
            R.id.fn_toggle_chat_doctor_email -> presenter.notificationsSettingsUpdaterDelegate.setChatMessageFromDoctorEmail(isChecked)

            R.id.fn_toggle_clinic_campaigns_sms -> presenter.notificationsSettingsUpdaterDelegate.setMarketingCampaignSms(isChecked)
            R.id.fn_toggle_clinic_campaigns_push -> presenter.notificationsSettingsUpdaterDelegate.setMarketingCampaignPush(isChecked)
            R.id.fn_toggle_clinic_campaigns_email -> presenter.notificationsSettingsUpdaterDelegate.setMarketingCampaignEmail(isChecked)

            R.id.fn_toggle_news_sms -> presenter.notificationsSettingsUpdaterDelegate.setMarketingNewsSms(isChecked)
            R.id.fn_toggle_news_push -> presenter.notificationsSettingsUpdaterDelegate.setMarketingNewsPush(isChecked)
            R.id.fn_toggle_news_email -> presenter.notificationsSettingsUpdaterDelegate.setMarketingNewsEmail(isChecked)

            R.id.fn_toggle_loyalty_sms -> presenter.notificationsSettingsUpdaterDelegate.setMarketingLoyaltyProgramSms(isChecked)
            R.id.fn_toggle_loyalty_push -> presenter.notificationsSettingsUpdaterDelegate.setMarketingLoyaltyProgramPush(isChecked)
            R.id.fn_toggle_loyalty_email -> presenter.notificationsSettingsUpdaterDelegate.setMarketingLoyaltyProgramEmail(isChecked)

            R.id.fn_toggle_surveys_sms -> presenter.notificationsSettingsUpdaterDelegate.setMarketingSurveySms(isChecked)
            R.id.fn_toggle_surveys_push -> presenter.notificationsSettingsUpdaterDelegate.setMarketingSurveyPush(isChecked)
            R.id.fn_toggle_surveys_email -> presenter.notificationsSettingsUpdaterDelegate.setMarketingSurveyEmail(isChecked)

            R.id.fn_toggle_reviews_sms -> presenter.notificationsSettingsUpdaterDelegate.setReviewSms(isChecked)
            R.id.fn_toggle_reviews_push -> presenter.notificationsSettingsUpdaterDelegate.setReviewPush(isChecked)
            R.id.fn_toggle_reviews_email -> presenter.notificationsSettingsUpdaterDelegate.setReviewEmail(isChecked)

            R.id.fn_toggle_new_medical_data_sms -> presenter.notificationsSettingsUpdaterDelegate.setNewMedicalDataSms(isChecked)
            R.id.fn_toggle_new_medical_data_push -> presenter.notificationsSettingsUpdaterDelegate.setNewMedicalDataPush(isChecked)
            R.id.fn_toggle_new_medical_data_email -> presenter.notificationsSettingsUpdaterDelegate.setNewMedicalDataEmail(isChecked)

            R.id.fn_toggle_event_sms -> presenter.notificationsSettingsUpdaterDelegate.setEventSms(isChecked)
            R.id.fn_toggle_event_push -> presenter.notificationsSettingsUpdaterDelegate.setEventPush(isChecked)
            R.id.fn_toggle_event_email -> presenter.notificationsSettingsUpdaterDelegate.setEventEmail(isChecked)

            R.id.fn_toggle_medicament_sms -> presenter.notificationsSettingsUpdaterDelegate.setMedicamentSms(isChecked)
            R.id.fn_toggle_medicament_push -> presenter.notificationsSettingsUpdaterDelegate.setMedicamentPush(isChecked)
            R.id.fn_toggle_medicament_email -> presenter.notificationsSettingsUpdaterDelegate.setMedicamentEmail(isChecked)

            R.id.fn_toggle_new_features_push -> presenter.notificationsSettingsUpdaterDelegate.setNewSiteFeaturesPush(isChecked)
            R.id.fn_toggle_new_features_email -> presenter.notificationsSettingsUpdaterDelegate.setNewSiteFeaturesEmail(isChecked)

            // The documents and finances toggles have branches here, but they are not in
            // allToggles, so setupListeners does not attach this listener to them.
            R.id.fn_toggle_documents_email -> presenter.notificationsSettingsUpdaterDelegate.setDocumentsForSignatureEmail(isChecked)
            R.id.fn_toggle_documents_push -> presenter.notificationsSettingsUpdaterDelegate.setDocumentsForSignaturePush(isChecked)

            R.id.fn_toggle_finances_email -> presenter.notificationsSettingsUpdaterDelegate.setFinanceEmail(isChecked)
            R.id.fn_toggle_finances_push -> presenter.notificationsSettingsUpdaterDelegate.setFinancePush(isChecked)
        }
        // Saves right after each single change. One tap means one setter call and then one save.
        presenter.notificationsSettingsUpdaterDelegate.saveSettings()
    }

    /**
     * Clicks on the clinic state label open the channel dialog, and clicks on the senders row
     * navigate away. Any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fn_tv_custom_clinic_state -> showChannelDialog()
            R.id.fn_container_senders -> openSenderList()
        }
    }

    /**
     * Enables or disables every toggle in allToggles. The documents and finances toggles are not
     * in that list, so this method leaves them as they are.
     */
    override fun setTogglesLockedValue(value: Boolean) {
        togglesLocked = value
        allToggles.forEach {
            it.isEnabled = !value
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including when returning from the sender list or from other
        // screens.
        presenter.notificationsSettingsUpdaterDelegate.loadSettings()
    }

    /**
     * Fills the profile header from the model and decides whether the user can switch profiles.
     */
    override fun showPatient(model: HeaderNavItemViewModel) {
        headerView.setSwitchable(model.multipleUsers)
        headerView.setAvatar(model.avatarUri, model.sex)
        // An empty name shows the new-user placeholder string instead of a blank header.
        if (model.name.isEmpty()) {
            headerView.setName(getString(StringRes.nav_drawer_header_new_user))
        } else {
            headerView.setName(model.name)
        }
        // With multiple users, the header's cancel callback opens the user selection dialog as a
        // child fragment, and onAction does nothing. With a single user, the callbacks are cleared
        // to null.
        when (model.multipleUsers) {
            true -> headerView.setCallbacks(object : ActionListener {
                override fun onAction() {}

                override fun onCancel() {
                    SelectUserDialogFragment.newInstance(true).show(childFragmentManager, "select_user_dialog")
                }
            })
            else -> headerView.setCallbacks(null)
        }
        profilesHint.visibility = if (model.multipleUsers) View.VISIBLE else View.GONE
        // The divider copies the hint's visibility, which comes from multipleUsers.
        profilesHintDivider.visibility = if (profilesHint.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated and needs the layout views, because allToggles and the
        // click targets resolve views on read.
        setupListeners()
        super.onViewCreated(view, savedInstanceState)
        headerView.setUp()
        // Only a resultOk code triggers a reload, and every other result code is ignored.
        setResultHandler { resultCode: Int, _, _ ->
            when (resultCode) {
                resultOk() -> presenter.notificationsSettingsUpdaterDelegate.loadSettings()
                else -> {
                }
            }
        }
    }

    /**
     * Shows the error message with a retry action, and retry reloads the settings.
     */
    override fun showWarning(error: Throwable) {
        showMessage(error = error, actionLabel = StringRes.retry) {
            presenter.notificationsSettingsUpdaterDelegate.loadSettings()
        }
    }

    fun showChannelDialog() {
        // The order fixes the meaning of each index: 0 is SMS, 1 is push, 2 is turned off. The
        // positive button and selectedChannelIndex rely on this order.
        val items = arrayOf(getString(StringRes.notifications_sms).uppercase(Locale.getDefault()),
                getString(StringRes.notifications_push).capitalize(Locale.getDefault()),
                getString(StringRes.notifications_turned_off))
        // Finds the item whose text equals the current label. For example, a label built by
        // showClinicSettings with push=true matches index 1. If no item matches, the index is -1
        // and no item starts checked.
        selectedChannelIndex = items.indexOfFirst { it == customClinicState.text }

        val theme = get<ThemeConfig>().dialogTheme()
        val builder = AlertDialog.Builder(requireContext(), theme).apply {
            setSingleChoiceItems(items, selectedChannelIndex, channelListener)
            // Index 1 sends push=true and sms=false, index 0 sends sms=true and push=false, and
            // index 2 or -1 sends both false. So pressing Select with nothing chosen turns the
            // clinic channel off.
            setPositiveButton(StringRes.select) { _: DialogInterface, _: Int ->
                presenter.notificationsSettingsUpdaterDelegate.setClinicSettings(selectedChannelIndex == 1, selectedChannelIndex == 0)
            }
            setNegativeButton(StringRes.cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
        }.create()
        // The dialog is built with the theme from ThemeConfig resolved through Koin, and it is
        // shown each time the label is clicked.
        builder.show()
    }

    private fun setupListeners() {
        // Attaches this fragment as the change listener to the 32 toggles in allToggles.
        allToggles.forEach { toggle -> toggle.setOnCheckedChangeListener(this) }
        customClinicState.setOnClickListener(this)
        sendersContainer.setOnClickListener(this)
    }
}
