/*
 * Shows the settings screen: it binds the rows of the layout, hands each click to a handler that
 * logs a "Settings button click" analytics event with the row's label, and then navigates or runs
 * an action. CalendarLane is built in initPresenter from the user id provider and the logout and
 * settings delegates, and it drives the screen back through the SettingsView setters for row
 * visibility and counters. Each visibility setter changes one row and then recomputes whether that
 * row's section header should show. Logging out goes from the logout row to a confirmation dialog,
 * then to onDialogResult, which stops LogoutService and starts the logout. In non-production
 * builds with the dev menu enabled, a switch stores an environment flag and restarts the app.
 */
package app.settings2

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import app.R
import bindings.bindView as viewBinding
import buildconfig.AppBuildConfig
import buildconfig.EnvType
import com.google.android.material.textview.MaterialTextView
import common.LocaleProvider
import common.StringRes
import counters.formatCounter
import dialogs.DialogListener
import dialogs.MessageDialog
import environment.ClinicSession
import environment.logoutDelegate
import environment.preferences
import environment.settingsDelegate
import extensions.intentFor
import extensions.openUri
import feedback.FeedbackRouter
import formatting.DisplayNameFormatter
import fragments.BaseFragment
import helpers.LoginPromptHelper
import auth.flow.LogoutView
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.ext.createFaqUri
import app.navigation2.NavigationSource
import app.navigation2.forwardTo
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import services.LogoutService
import system.AppRestarter
import app.analytics.EntryPoint
import tracking.Screen
import tracking.ScreenEvent
import tracking.ScreenEvents
import user.UserIdProvider
import settings.SettingsView
import widgets.setOptionalText

class SettingsFragment : BaseFragment(),
    SettingsView,
    LogoutView,
    DialogListener {

    /**
     * Assigned only in initPresenter. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: CalendarLane

    /**
     * The three section titles are never set directly. The update*SectionVisibility helpers derive
     * them from the rows listed under each one.
     */
    private val mainSectionTitle: TextView by viewBinding(R.id.fs_tv_main_title)
    private val profileButton: TextView by viewBinding(R.id.fs_btn_profile)
    private val timezoneButton: TextView by viewBinding(R.id.fs_btn_timezone)
    private val familyButton: View by viewBinding(R.id.fs_btn_family)
    private val familyCounter: TextView by viewBinding(R.id.fs_btn_family_counter)
    private val securityButton: TextView by viewBinding(R.id.fs_btn_security)
    private val sharingPrivacyDoctorsButton: TextView by viewBinding(R.id.fs_btn_sharing_privacy_doctors)
    private val sharingPrivacyClinicsButton: TextView by viewBinding(R.id.fs_btn_sharing_privacy_clinics)
    private val notificationsButton: TextView by viewBinding(R.id.fs_btn_notifications)
    private val languageButton: TextView by viewBinding(R.id.fs_btn_language)
    private val bonusButton: TextView by viewBinding(R.id.fs_btn_bonus)
    private val esiaButton: TextView by viewBinding(R.id.fs_btn_esia_login)
    private val supportSectionTitle: TextView by viewBinding(R.id.fs_tv_support_title)
    private val userAgreementButton: TextView by viewBinding(R.id.fs_btn_user_agreement)
    private val faqButton: TextView by viewBinding(R.id.fs_btn_faq)
    private val feedbackButton: LinearLayout by viewBinding(R.id.llFeedback)
    private val feedbackCounter: TextView by viewBinding(R.id.tvFeedbackCounter)
    private val accountSectionTitle: TextView by viewBinding(R.id.fs_tv_account_title)
    private val logoutButton: TextView by viewBinding(R.id.fs_btn_logout)
    /**
     * Its visibility is decided once, in onViewCreated. It is not changed again while the view
     * exists.
     */
    private val devGroup: Group by viewBinding(R.id.devGroup)
    private val settingsEnvSwitcherTitle: TextView by viewBinding(R.id.fs_btn_env_switch)
    private val settingsEnvSwitcher: SwitchCompat by viewBinding(R.id.settingsEnvSwitcher)

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    private val userRepository: UserIdProvider by inject()
    private val localeProvider: LocaleProvider by inject()
    /**
     * Supplies the dev-menu flag, the environment type and the debug-tools flag that onViewCreated
     * reads.
     */
    private val userState: AppBuildConfig by inject()
    private val loginPromptHelper: LoginPromptHelper by inject()

    /**
     * Used only by onEnvSwitchChanged.
     */
    private val settingsViewModel: ActionSource by viewModel()

    private val tvAppVersion: MaterialTextView by viewBinding(R.id.tvAppVersion)

    override val titleResId: Int = StringRes.settings

    override val layoutResId: Int
        get() = R.layout.fragment_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasBackButton(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both conditions must hold. For example, with the dev menu available and envType
        // StageProd the group is VISIBLE; with envType Prod it is GONE whatever the flag says.
        devGroup.visibility =
            if (userState.isDevMenuAvailable && userState.envType != EnvType.Prod) {
                View.VISIBLE
            } else {
                View.GONE
            }

        tvAppVersion.text = DisplayNameFormatter.format(userState)
        // The long-click listener is registered only when debug tools are allowed. Otherwise the
        // version label ignores long presses.
        if (userState.canOpenDebugTools) {
            tvAppVersion.setOnLongClickListener(::onProfileLongClick)
        }

        // Most handlers pass NavigationSource.MENU to forwardTo. The timezone and bonus handlers
        // rely on forwardTo's default source.
        profileButton.setOnClickListener(::onProfileClick)
        timezoneButton.setOnClickListener(::onTimezoneClick)
        familyButton.setOnClickListener(::onFamilyClick)
        securityButton.setOnClickListener(::onSecurityClick)
        sharingPrivacyDoctorsButton.setOnClickListener(::onPrivacyClick)
        sharingPrivacyClinicsButton.setOnClickListener(::onClinicPrivacyClick)
        notificationsButton.setOnClickListener(::onNotificationsClick)
        bonusButton.setOnClickListener(::onBonusClick)
        userAgreementButton.setOnClickListener(::onUserAgreementClick)
        logoutButton.setOnClickListener(::onLogoutClick)
        feedbackButton.setOnClickListener(::onFeedbackClick)
        languageButton.setOnClickListener(::onLanguageClick)
        esiaButton.setOnClickListener(::onEsiaClick)
        faqButton.setOnClickListener(::onFaqClick)
        // The when covers all three EnvType values. Prod gets an empty title, but the dev group
        // holding it is already GONE for Prod.
        settingsEnvSwitcherTitle.text =
            when (userState.envType) {
                EnvType.DevProd -> "dev/prod"
                EnvType.StageProd -> "stage/prod"
                EnvType.Prod -> ""
            }
        // The switch is initialised from the stored flag, which defaults to false when it was
        // never written. This happens before the listener is attached, so restoring the state does
        // not call onEnvSwitchChanged and restart the app.
        settingsEnvSwitcher.isChecked = preferences().getBoolean(IS_PRODUCTION_PREFS_KEY, false)
        settingsEnvSwitcher.setOnCheckedChangeListener(::onEnvSwitchChanged)
        // The event fires each time the view is created, so it fires again when the view is
        // rebuilt.
        trackScreenOpen()
    }

    private fun trackScreenOpen() {
        Analytics.logEvent(SCREEN_OPEN_EVENT)
    }

    override fun initPresenter() {
        // Handlers later reach the delegates through the presenter, as presenter.settingsDelegate
        // and presenter.logoutDelegate.
        presenter = CalendarLane(
            userRepository,
            logoutDelegate(),
            settingsDelegate(),
        )
    }

    private fun onProfileClick(view: View) {
        // The label comes from the button's current text, so the logged value is whatever string
        // is on screen.
        Analytics.logEvent("Settings button click", mapOf("button name" to profileButton.text))

        presenter.settingsDelegate.openCurrentProfile()
    }

    /**
     * Returning true marks the long press as consumed, so no click is delivered after it.
     */
    private fun onProfileLongClick(view: View): Boolean {
        loginPromptHelper.show(requireActivity())
        return true
    }

    private fun onPrivacyClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to sharingPrivacyDoctorsButton.text))

        navigator.forwardTo(Destination.Privacy, source = NavigationSource.MENU)
    }

    private fun onClinicPrivacyClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to sharingPrivacyClinicsButton.text))

        navigator.forwardTo(Destination.ClinicPrivacy.ClinicGroupsList, source = NavigationSource.MENU)
    }

    private fun onFamilyClick(view: View) {
        // familyButton is a plain View with no text of its own, so the label comes from a string
        // resource instead.
        Analytics.logEvent("Settings button click", mapOf("button name" to getString(StringRes.family_access)))

        navigator.forwardTo(Destination.FamilySettings, source = NavigationSource.MENU)
    }

    private fun onNotificationsClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to notificationsButton.text))

        navigator.forwardTo(Destination.Settings.PatientNotificationsSettings, source = NavigationSource.MENU)
    }

    private fun onUserAgreementClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to userAgreementButton.text))

        navigator.forwardTo(Destination.Settings.UserAgreement, source = NavigationSource.MENU)
    }

    private fun onSecurityClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to securityButton.text))

        navigator.forwardTo(Destination.Settings.PatientSecurity, source = NavigationSource.MENU)
    }

    private fun onTimezoneClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to timezoneButton.text))

        navigator.forwardTo(Destination.Settings.TimeZoneSettings)
    }

    private fun onLogoutClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to logoutButton.text))

        showLogoutConfirmation()
    }

    private fun onBonusClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to bonusButton.text))

        navigator.forwardTo(Destination.InviteClinicBonus)
    }

    /**
     * The dialog is shown on childFragmentManager, so its lifetime follows this fragment. Its
     * result comes back through onDialogResult under LOGOUT_DIALOG_CODE.
     */
    fun showLogoutConfirmation() {
        val dialogFragment = MessageDialog.newInstance(
            LOGOUT_DIALOG_CODE,
            message = StringRes.message_dialog_logout,
            positiveButtonTextRes = StringRes.yes
        )
        dialogFragment.show(childFragmentManager, CONFIRMATION_DIALOG_FRAGMENT_TAG)
    }

    // region Visibility
    override fun setAddFamilyVisible(isVisible: Boolean) {
        // The header recheck must come after the change, because updateSettingsSectionVisibility
        // reads the rows' current visibility.
        timezoneButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setFamilyProfilesVisible(isVisible: Boolean) {
        familyButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setLeaveVisible(isVisible: Boolean) {
        notificationsButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setEditVisible(isVisible: Boolean) {
        sharingPrivacyDoctorsButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setAddVisible(isVisible: Boolean) {
        sharingPrivacyClinicsButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setCallVisible(isVisible: Boolean) {
        bonusButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setAddRelativeVisible(isVisible: Boolean) {
        // userAgreementButton belongs to the support section, so this setter recomputes that
        // header and not the settings one.
        userAgreementButton.isVisible = isVisible
        updateSupportSectionVisibility()
    }

    override fun setPanelVisible(isVisible: Boolean) {
        securityButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }

    override fun setRelativesVisible(isVisible: Boolean) {
        // The account section has only this row, so hiding it also hides the account header.
        logoutButton.isVisible = isVisible
        updateAccountSectionVisibility()
    }

    override fun setSupportVisible(isVisible: Boolean) {
        feedbackButton.isVisible = isVisible
        updateSupportSectionVisibility()
    }

    override fun setFaqVisible(isVisible: Boolean) {
        faqButton.isVisible = isVisible
        updateSupportSectionVisibility()
    }

    override fun setEsiaVisible(isVisible: Boolean) {
        // esiaButton is in no section list, so no header is recomputed here.
        esiaButton.isVisible = isVisible
    }

    override fun setMyProfileVisible(isVisible: Boolean) {
        profileButton.isVisible = isVisible
        updateSettingsSectionVisibility()
    }
    // endregion

    // region Counter
    override fun setFirstCounter(count: Int) {
        // A count of 0 passes null instead of a formatted value. Any other count, such as 3, goes
        // through formatCounter first.
        familyCounter.setOptionalText(if (count == 0) null else formatCounter(count))
    }

    override fun setSecondCounter(count: Int) {
        feedbackCounter.setOptionalText(if (count == 0) null else formatCounter(count))
    }
    // endregion

    // region Logout
    override fun showLogoutProgress() {
        // The progress is turned on here and not turned off anywhere in this fragment.
        visibilityListener
            .setProgressVisible(true)
    }
    // endregion

    // region Navigator
    override fun openProfile(id: Long) {
        // Opens the profile with the given id and tags the navigation as coming from the menu.
        navigator.forwardTo(Destination.PatientProfile(id), source = NavigationSource.MENU)
    }
    // endregion

    override fun onDialogResult(code: Int) {
        // Only LOGOUT_DIALOG_CODE is handled. Any other code is ignored.
        when (code) {
            LOGOUT_DIALOG_CODE -> {
                // If the fragment has no context, the safe calls skip stopping the service, but
                // the logout below still runs.
                context?.stopService(context?.intentFor(LogoutService::class.java))
                presenter.logoutDelegate.onPerformLogout()
            }
        }
    }

    private fun updateSettingsSectionVisibility() {
        // For example, if every row but bonusButton is hidden, any returns true and the header
        // shows. isVisible is true only for VISIBLE, so INVISIBLE rows count as hidden.
        mainSectionTitle.isVisible = listOf(
            profileButton,
            timezoneButton,
            familyButton,
            securityButton,
            sharingPrivacyDoctorsButton,
            sharingPrivacyClinicsButton,
            notificationsButton,
            bonusButton,
        ).any { it.isVisible }
    }

    private fun updateAccountSectionVisibility() {
        // The list holds one row, so the header simply follows logoutButton.
        accountSectionTitle.isVisible = listOf(
            logoutButton
        ).any { it.isVisible }
    }

    private fun updateSupportSectionVisibility() {
        supportSectionTitle.isVisible = listOf(
            userAgreementButton,
            feedbackButton,
            faqButton,
        ).any { it.isVisible }
    }

    private fun onFeedbackClick(view: View) {
        Analytics.logEvent(
            "Settings button click",
            mapOf("button name" to getString(StringRes.nav_item_user_feedback))
        )

        // Feedback goes through FeedbackRouter instead of navigator, still tagged as a menu
        // source.
        FeedbackRouter.open(NavigationSource.MENU)
    }

    private fun onLanguageClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to languageButton.text))

        navigator.forwardTo(Destination.Settings.LanguagesList, source = NavigationSource.MENU)
    }

    private fun onEsiaClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to esiaButton.text))

        // Destination.Esia receives a fixed string literal along with the menu source.
        navigator.forwardTo(Destination.Esia("Настройки"), source = NavigationSource.MENU)
    }

    private fun onFaqClick(view: View) {
        Analytics.logEvent("Settings button click", mapOf("button name" to faqButton.text))
        // Besides the analytics event, a ScreenEvent for the FAQ screen is sent with a null second
        // argument and the MENU entry point.
        ScreenEvents.send(ScreenEvent.Opened(Screen.Faq, null, EntryPoint.MENU))

        // The URI is built from the current ClinicSession and the language code of the current
        // locale, then opened from the activity.
        requireActivity().openUri(
            ClinicSession.current().createFaqUri(localeProvider.locale().language)
        )
    }

    // Stores the chosen environment and restarts the app so that it takes effect.
    private fun onEnvSwitchChanged(switcher: CompoundButton, checked: Boolean) {
        // Both branches store the same value as checked. The write comes first, so the flag is
        // already saved before switchEnv runs and the app restarts.
        if (checked) {
            preferences().putBoolean(IS_PRODUCTION_PREFS_KEY, true)
        } else {
            preferences().putBoolean(IS_PRODUCTION_PREFS_KEY, false)
        }
        settingsViewModel.switchEnv()
        AppRestarter.restart(requireContext())
    }

    companion object {
        /**
         * The request code given to the logout dialog and compared in onDialogResult.
         */
        private const val LOGOUT_DIALOG_CODE = 9876
        /**
         * The flag is read in onViewCreated to set the switch and written in onEnvSwitchChanged.
         */
        private const val IS_PRODUCTION_PREFS_KEY = "is_production"
        /**
         * The fragment-manager tag for the logout confirmation dialog.
         */
        private const val CONFIRMATION_DIALOG_FRAGMENT_TAG = "confirmation_dialog_fragment_tag"

        /**
         * The event name logged by trackScreenOpen each time the view is created.
         */
        private const val SCREEN_OPEN_EVENT = "User settings screen view"
    }
}
