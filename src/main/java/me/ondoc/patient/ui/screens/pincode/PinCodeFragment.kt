/*
 * Drives the PIN entry screen. The fragment builds a PinCodePresenter from the mode in its
 * arguments and forwards keypad, forgot, cancel and back taps to the presenter's pinCodeDelegate
 * or logoutDelegate. It then shows whatever the presenter sends back through the PinCodeView
 * methods: title, indicators, panel state and errors. On each resume it offers a biometric prompt
 * when a PIN is set and the device supports it. The screen ends through finishWithMode,
 * navigateBack or showPinReset; each calls closeScreen, and the first two also set an OK fragment
 * result.
 */
package me.ondoc.patient.ui.screens.pincode

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import analytics.logEvent
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.view.isVisible
import appresources.AppStrings
import auth.flow.LogoutView
import app.authflow.PresenterViewFragment
import bindings.bindView
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import di.ComponentsHolder
import dialogs.DialogListener
import dialogs.MessageDialog
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.android.ext.vibrate
import app.deeplink.DeepLink
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import me.ondoc.patient.core.navigation.legacy.ActivityNavigation
import me.ondoc.patient.core.navigation.legacy.ActivityNavigation.ActivityScreen.PinCode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import navigation.Screens
import pincode.PinCodeView
import pincode.PinErrorMessage
import pincode.PinStorage
import pincodeui.LayoutIds
import pincodeui.ResourceIds
import presentation.PinButtonClickListener
import presentation.PinCodePresenter
import resources.AnimRes
import screentracking.ScreenEvent
import screentracking.trackScreen
import strings.StringRes
import styling.applyTextStyle

internal class PinCodeFragment : PresenterViewFragment(), PinCodeView, LogoutView, PinButtonClickListener,
    DialogListener {

    companion object {
        /**
         * Request code that ties the dialog opened in showForgotPin to the check in
         * onDialogResult; a positive answer under this code logs the user out.
         */
        private const val CODE_FORGOT_PASS = 5555
    }

    /**
     * Deep link held by this screen, possibly null; it is passed on when Manage mode opens the
     * Navigate screen and when navigateBack reopens the PIN screen.
     */
    private val deepLink: DeepLink? by DeepLinkDelegate()

    private val titleLabel: TextView by bindView<TextView>(ResourceIds.fpc_tv_title)
    val indicatorsPanel: PinCodeIndicatorsPanelView by bindView<PinCodeIndicatorsPanelView>(ResourceIds.fpc_pcipv_indicators)

    private val progress: ProgressBar by bindView<ProgressBar>(ResourceIds.fpc_pg_progress)
    val keyboardPanel: PinCodeKeyboardPanelView by bindView<PinCodeKeyboardPanelView>(ResourceIds.fpc_pcpv_keyboard)
    val forgotPassButton: TextView by bindView<TextView>(ResourceIds.fpc_tv_forgot_pass)
    val cancelButton: TextView by bindView<TextView>(ResourceIds.fpc_tv_cancel)
    val backButton: TextView by bindView<TextView>(ResourceIds.fpc_tv_back)

    override lateinit var presenter: PinCodePresenter

    private val navigator: ActivityNavigation by inject()

    @SuppressLint("PrivateResource")
    override fun finishWithMode(mode: PinCode.Mode) {
        logEvent("Pin-code create")
        when (mode) {
            is Screens.Main.PinCode.Mode.Setup -> trackScreen(ScreenEvent.Screen.Pin.Create)
            is Screens.Main.PinCode.Mode.Manage,
            is Screens.Main.PinCode.Mode.Unlock -> {}
        }

        progress.visibility = View.VISIBLE
        when (mode) {
            is Screens.Main.PinCode.Mode.Manage -> {
                navigator.open(ActivityNavigation.ActivityScreen.Navigate(false, this.deepLink))
            }
            is Screens.Main.PinCode.Mode.Unlock,
            is Screens.Main.PinCode.Mode.Setup -> {}
        }
        requireActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out)

        get<PinStorage>().savePinEntered()
        setFragmentResult(resultOk())
        closeScreen()
    }

    override val layoutResId: Int = LayoutIds.fragment_pin_code

    override fun initPresenter() {
        // Uses the typed getParcelable on API 33 and above and the deprecated untyped one below
        // that. A missing ARG_MODE throws IllegalStateException from checkNotNull, and null
        // arguments throw on the outer cast of null to the non-null PinCode.Mode.
        val mode = arguments?.let { args ->
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("ARG_MODE", PinCode.Mode::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable("ARG_MODE")
            }
            checkNotNull(parcelable) { "No required Parcelable for key: ARG_MODE in the bundle: $args" } as PinCode.Mode
        } as PinCode.Mode
        presenter = PinCodePresenter(
            pinStorage = get(),
            usecases = ComponentsHolder.usecases(),
            processor = ComponentsHolder.processor(),
            mode = mode
        )
    }

    /**
     * Sends the three text buttons straight to pinCodeDelegate and registers this fragment as the
     * keypad listener; the progress bar starts INVISIBLE, so it keeps its space until
     * finishWithMode shows it.
     */
    private fun initViews() {
        titleLabel.applyTextStyle()
        keyboardPanel.apply {
            setPinButtonClickListener(this@PinCodeFragment)
        }
        progress.visibility = View.INVISIBLE
        forgotPassButton.setOnClickListener {
            presenter.pinCodeDelegate.onForgotPin()
        }
        cancelButton.setOnClickListener {
            presenter.pinCodeDelegate.cancelEntry()
        }
        backButton.setOnClickListener {
            presenter.pinCodeDelegate.handleBack()
        }
    }

    override fun logout() {
        presenter.logoutDelegate.onPerformLogout()
    }

    /**
     * Closes this screen with an OK result, then opens a new PIN screen in the given mode with the
     * same deep link.
     */
    override fun navigateBack(mode: PinCode.Mode) {
        setFragmentResult(resultOk())
        closeScreen()

        navigator.open(PinCode.Open(mode, deepLink))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value -1 means "not given" and covers both a missing key and null arguments; any
        // other value is read as a PinPanelState ordinal. presenter is a lateinit, so it must
        // already be set when this runs.
        val state = arguments?.getInt("extra::pin_code_state", -1) ?: -1
        if (state != -1) {
            presenter.pinCodeDelegate.setState(PinPanelState.fromOrdinal(state))
        }
    }

    override fun onDialogCancel(requestCode: Int) {
        super.onDialogCancel(requestCode)
    }

    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            CODE_FORGOT_PASS -> presenter.logoutDelegate.onPerformLogout()
        }
    }

    override fun onPinButtonClick(type: PinButtonType) {
        presenter.pinCodeDelegate.onButtonPressed(type)
    }

    /**
     * Checked again on every resume, so the biometric prompt comes back each time the screen
     * returns to the foreground while a PIN is set; the forgot-PIN button is shown only in that
     * same case.
     */
    override fun onResume() {
        super.onResume()
        val isPinSet = presenter.pinCodeDelegate.isPinSet()
        setupBiometry(isPinSet)
        updateForgotPassVisibility(isPinSet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        logEvent("Pin-code screen view")
    }

    override fun showError(errorMessage: PinErrorMessage) {
        requireContext().vibrate()
        Toast.makeText(requireContext(), errorMessage.text, Toast.LENGTH_LONG).show()
    }

    override fun setActionButtons(showCancel: Boolean, showDelete: Boolean, showBackButton: Boolean) {
        cancelButton.isVisible = showCancel
        backButton.isVisible = showBackButton
    }

    /**
     * Erase and biometry are shown one at a time: true shows erase and hides biometry, and false
     * does the reverse.
     */
    override fun setFingerprintVisible(isVisible: Boolean) {
        keyboardPanel.setEraseVisibility(isVisible)
        keyboardPanel.setBiometryVisibility(isVisible.not())
    }

    override fun setIndicators(indicatorsState: PinIndicatorState, count: Int) {
        indicatorsPanel.setIndicators(indicatorsState, count)
    }

    override fun setPanelState(panelState: PinPanelState) {
        keyboardPanel.setState(panelState)
    }

    override fun setTitle(title: Int) {
        titleLabel.setText(title)
    }

    /**
     * The yes/no answer comes back through onDialogResult under CODE_FORGOT_PASS.
     */
    override fun showForgotPin() {
        MessageDialog.newInstance(
            code = CODE_FORGOT_PASS,
            message = StringRes.pin_code_forgot_password_dialog,
            positiveButtonTextRes = StringRes.yes,
            negativeButtonTextRes = StringRes.no
        )
            .show(childFragmentManager, "pin_code_fragment_tag")
    }

    override fun showPinReset() {
        closeScreen()
    }

    /**
     * Does anything only when the device reports BIOMETRIC_SUCCESS, the presenter reports
     * fingerprint as available and a PIN is set; otherwise the keypad is left unchanged.
     */
    fun setupBiometry(isPinSet: Boolean) {
        if (BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS &&
                presenter.pinCodeDelegate.isFingerprintAvailable() && isPinSet
        ) {
            // The prompt is bound to this fragment and its callbacks run on the main looper, so
            // the toasts and presenter calls below run on the UI thread.
            val callback: BiometricPrompt = BiometricPrompt(
                /* fragment = */this,
                /* executor = */HandlerExecutor(Looper.getMainLooper()),
                /* callback = */object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // The error text comes from the biometric framework, which also reports the
                    // user pressing the prompt's negative button here.
                    Toast.makeText(requireActivity(), errString, Toast.LENGTH_SHORT).show()
                }

                override fun onAuthenticationFailed() {
                    Toast.makeText(
                        requireActivity(),
                        StringRes.error_pin_code_incorrect_biometry,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    presenter.pinCodeDelegate.onPinRejected()
                }
            })

            // Opens the prompt at once, then shows the biometry button in place of erase. It also
            // replaces that button's listener, so a tap reopens the prompt instead of going
            // through the panel to onPinButtonClick.
            callback.showBiometricPrompt()
            setFingerprintVisible(false)
            keyboardPanel.setBiometryButtonClickListener(
                onClickListener = object : PinButtonClickListener {
                    override fun onPinButtonClick(type: PinButtonType) {
                        callback.showBiometricPrompt()
                    }
                }
            )
        }
    }

    /**
     * Builds the prompt info on each call. The title includes the app name, and BiometricPrompt
     * requires a negative button text when device credentials are not allowed, or build throws.
     */
    private fun BiometricPrompt.showBiometricPrompt() {
        authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(StringRes.biometric_login_title, getString(AppStrings.app_name)))
                .setNegativeButtonText(getString(StringRes.cancel))
                .build()
        )
    }

    fun updateForgotPassVisibility(isVisible: Boolean) {
        forgotPassButton.isVisible = isVisible
    }
}
