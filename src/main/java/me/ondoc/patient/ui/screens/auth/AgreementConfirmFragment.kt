/*
 * Shows the user terms in a web view and takes the user's acceptance, leaving the work to
 * TermsAgreementPresenter and its delegates. When the view is created, the button goes into its
 * loading state and the not-accepted terms are requested. showTerms renders the HTML, hands the
 * terms code to the confirm delegate and enables the button. Tapping the button opens an
 * accept/decline dialog. Accepting starts confirmation and puts the button back into loading until
 * the presenter calls back with the next step: finishing the activity, telemed login, the main
 * screen or a password change. isRegistration is read from the arguments in onCreate and picks
 * both the cancel text and the password setup type.
 */
package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.analytics.PreviousScreen
import analytics.ScreenEvent
import app.analytics.ScreenMapper
import authflow.UserTermsState
import by.kirich1409.viewbindingdelegate.viewBinding
import components.ComponentsHolder
import coreui.StringRes
import coreui.ThemeConfig
import designsystem.R as DesignR
import dialogs.DialogListener
import dialogs.MessageDialog
import extensions.getDrawableCompat
import extensions.invalidateMenu
import fragments.BaseFragment
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import me.ondoc.patient.legacy.ui.base.R
import me.ondoc.patient.legacy.ui.base.databinding.FragmentAgreementConfirmBinding
import me.ondoc.platform.config.JsonConfig
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.auth.password.TermsAgreementPresenter
import terms.TermsModel
import tracker.AnalyticsTracker
import tracking.report
import tracking.reportView
import uikit.TermsHtml
import app.ui.bindButtonAction
import app.ui.showLoadingState

class AgreementConfirmFragment : BaseFragment(), AgreementConfirmView, DialogListener {

    private val analytics: AnalyticsTracker by inject()

    override val layoutResId: Int = R.layout.fragment_agreement_confirm

    val viewBinding by viewBinding(FragmentAgreementConfirmBinding::bind)
    val agreementWebView by find<WebView>(R.id.fac_wv_agreement)

    override lateinit var presenter: TermsAgreementPresenter

    /**
     * Mirrors the agree button: true while it shows progress, false once setLoading(false) has
     * bound the accept action.
     */
    private var isAgreementLoading = true
    private val deepLink by DeepLinkDelegate()

    /**
     * Handed to the Login analytics event in showTelemedLogin. When the launched activity returns
     * RESULT_OK, the agreement is tracked as accepted. Any other result does nothing.
     */
    private val agreementLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            analytics.track(AnalyticsTracker.Event.Agreement(true, deepLink))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the toolbar home item reaches onOptionsItemSelected, where it opens the cancel
        // dialog.
        setHasOptionsMenu(true)
        // A missing arguments bundle or key counts as not registration.
        isRegistration = arguments?.getBoolean("extra_is_registration") ?: false
        val d = requireContext().getDrawableCompat(DesignR.drawable.ic_arrow_back)
        screenHost?.toolbarController?.setHomeAsUpIndicator(d)

        reportView("Terms and Conditions screen view")

        // API 33 added the typed getParcelable overload, and older versions use the deprecated
        // untyped one. requireArguments throws if the fragment has no arguments, while a missing
        // key just gives null.
        val previousScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(
                "PREVIOUS_SCREEN_KEY",
                PreviousScreen::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY")
        }

        ScreenMapper.map(
            ScreenEvent.Open(
                PreviousScreen.AgreementConfirm,
                previousScreen,
                null,
            )
        )
    }

    /**
     * Home is consumed by returning true and only opens the cancel dialog. Every other item goes
     * to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            showCancelDialog()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button shows progress until showTerms or onError calls setLoading(false).
        setLoading(true)
        presenter.getUserTermsDelegate().loadTerms(UserTermsState.NOT_ACCEPTED)

        if (!isAgreementLoading) viewBinding.agreeButtonWithProgress.bindButtonAction(StringRes.loyalty_agreement_accept, ::onAgreeButtonTapped)
    }

    override fun showProgress() {
        super.showProgress()
        progressHost.setProgressVisible(true)
    }

    /**
     * The page is built from model.content by TermsHtml.build, with no base or history URL.
     */
    override fun showTerms(model: TermsModel) {
        agreementWebView.loadDataWithBaseURL(
            null,
            TermsHtml.build(model.content),
            "text/html",
            "utf-8",
            null
        )
        // The code must reach the confirm delegate before the button is enabled, because accepting
        // starts that delegate.
        presenter.confirmAgreementCodeDelegate.setAgreementCode(model.code)
        setLoading(false)
        invalidateMenu()
    }

    override fun showTelemedFlow() {
        // Finishing the host activity ends this screen for the telemed case.
        activity?.finish()
    }

    override fun showTelemedLogin() {
        analytics.track(
            AnalyticsTracker.Event.Login(
                agreementLauncher,
                PreviousScreen.AgreementConfirm,
                deepLink
            )
        )
    }

    override fun showMainScreen() {
        analytics.track(AnalyticsTracker.Event.Agreement(true, deepLink))
    }

    /**
     * An owner-missing result just requests the not-accepted terms again, as onViewCreated does.
     */
    override fun showOwnerMissing() = presenter.getUserTermsDelegate().loadTerms(UserTermsState.NOT_ACCEPTED)

    override fun showPasswordChange() {
        me.ondoc.patient.ui.screens.auth.PatientStrongPasswordActivity.start(
            activity = requireActivity(),
            type = if (isRegistration) {
                AnalyticsTracker.Event.PasswordSetup.PasswordSetupType.PasswordSetupInRegistration
            } else {
                AnalyticsTracker.Event.PasswordSetup.PasswordSetupType.ForcePasswordReset
            },
            isAlreadyRegistered = true,
            source = "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f",
            deepLink = deepLink,
        )
    }

    override fun onLogoutConfirmed(requestCode: Int) =
        presenter.logoutDelegate.onPerformLogout()

    /**
     * Clears the loading state, so a failed load or confirmation leaves the accept button usable.
     */
    override fun onError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        super.onError(errorResId, errorMessage, error)
        setLoading(false)
    }

    /**
     * Keeps isAgreementLoading and the button in step. false binds the action that opens the
     * confirm dialog.
     */
    fun setLoading(isLoading: Boolean) {
        isAgreementLoading = isLoading
        if (isLoading) viewBinding.agreeButtonWithProgress.showLoadingState()
        else viewBinding.agreeButtonWithProgress.bindButtonAction(StringRes.loyalty_agreement_accept, ::onAgreeButtonClick)
    }

    override fun hideProgress() {
        super.hideProgress()
        progressHost.setProgressVisible(false)
    }

    /**
     * The telemed flag comes from JsonConfig via Koin. Finish-on-confirm defaults to false when
     * the argument is absent.
     */
    override fun initPresenter() {
        presenter = TermsAgreementPresenter(
            ComponentsHolder.usecases(),
            ComponentsHolder.keyValueStorage(),
            get<JsonConfig>().isTelemedRegistration,
            ComponentsHolder.processor(),
        )
        presenter.confirmAgreementCodeDelegate.setFinishOnConfirm(
            arguments?.getBoolean("extra_finish_on_confirm") ?: false
        )
    }

    private fun onAgreeButtonClick() = showConfirmDialog()

    private fun onAgreeButtonTapped() = showConfirmDialog()

    /**
     * Starts confirmation and returns the button to loading until the presenter answers through a
     * show callback or onError. The reported respond type is the localized accept label in lower
     * case.
     */
    private fun onAcceptClicked(dialog: DialogInterface, which: Int) {
        presenter.confirmAgreementCodeDelegate.start()
        setLoading(true)

        report(
            "Terms and Conditions respond",
            mapOf("respond type" to getString(StringRes.accept).lowercase()),
        )
    }

    /**
     * Declining only closes the dialog and reports it; the terms stay shown and the button stays
     * enabled.
     */
    private fun onDeclineClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        report(
            "Terms and Conditions respond",
            mapOf("respond type" to getString(StringRes.decline).lowercase()),
        )
    }

    /**
     * The message depends on isRegistration. The dialog is attached to childFragmentManager under
     * a fixed tag.
     */
    fun showCancelDialog() {
        val msg = when (isRegistration) {
            true -> StringRes.code_cancel_info
            else -> StringRes.agreement_cancel_info
        }

        MessageDialog.create(
            6,
            message = msg,
            label = StringRes.cancel_auth,
        ).show(
            childFragmentManager,
            "cancel_auth_fragment_tag"
        )
    }

    /**
     * Uses the dialog theme from ThemeConfig via Koin.
     */
    fun showConfirmDialog() {
        AlertDialog.Builder(
            requireActivity(),
            get<ThemeConfig>().dialogTheme(),
        )
            .setTitle(StringRes.agreement_confim_title)
            .setMessage(StringRes.agreement_confirm_message)
            .setPositiveButton(StringRes.accept) { dialog, which -> onAcceptClicked(dialog, which) }
            .setNegativeButton(StringRes.decline) { dialog, which -> onDeclineClicked(dialog, which) }
            .create()
            .show()
    }

    companion object {

    }

    private var isRegistration: Boolean = false
}
