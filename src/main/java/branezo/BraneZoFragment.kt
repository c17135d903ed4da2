/*
 * A screen that offers to set up a PIN code and then routes the user onward. At view creation, the
 * session setting picks the button labels and what skip does. Enable starts the PIN flow through
 * `cabinetLauncher`. When that flow returns OK, a dialog built from the fingerprint strings may
 * ask first, and then the presenter checks the patient profile. The presenter answers through
 * `navigateAfterPinCheck`, which either opens `CabinetConnectActivity` or returns `RESULT_OK` and
 * closes. Back press reuses the skip button's current action.
 */
package branezo

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.AnalyticsSection
import app.analytics.PreviousScreen
import app.analytics.ScreenMapper
import app.authflow.PresenterViewFragment
import app.authflow.RequestFragment
import binding.bindView
import common.StringRes
import common.ThemeConfig
import app.deeplink.DeepLink
import deeplink.DeepLinkDelegate
import extensions.closeScreen
import extensions.setFragmentResult
import me.ondoc.patient.ui.screens.patient.confirmation.CabinetConnectActivity
import me.ondoc.patient.ui.screens.pincode.PinCodeMode
import navigation.AnalyticsTracker
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.family.PatientVerificationRepository
import pincode.DeviceCredentials
import session.ClinicSession
import settings.R

class BraneZoFragment : RequestFragment(), BraneZoView {

    override val layoutRes: Int = R.layout.fragment_high_security

    override lateinit var presenter: BraneZoPresenter

    private val router: AnalyticsTracker by inject()
    val patientInteractor: PatientVerificationRepository by inject()
    private val deepLinkDelegate = DeepLinkDelegate()

    private val deepLink: DeepLink? by deepLinkDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // The typed `getParcelable` overload only exists from API 33, so older versions use the
        // deprecated untyped call; either yields null when the argument is absent.
        val previousScreen: PreviousScreen? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY")
        }
        ScreenMapper.track(
            AnalyticsEvent.ScreenOpened(
                AnalyticsScreen.BraneZo,
                previousScreen,
                null
            )
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels and the skip listener are chosen once here from the session setting, so a later
        // change to that setting is not reflected until the view is recreated.
        updateButtons(ClinicSession.settings.isPinCodeRequired())
        // `cabinetLauncher` is passed along so the result of the started PIN flow comes back to
        // the callback at 112.
        enableButton.setOnClickListener {
            router.dispatch(
                AnalyticsTracker.Command.PinCode.StartPinCodeFlow(
                    cabinetLauncher,
                    AnalyticsTracker.Command.PinCode.Step.PinCodeStep(PinCodeMode.ADD_PIN_CODE_FIRST_STEP),
                    deepLink,
                )
            )
        }
        setupBackPressHandler()
    }

    override fun initPresenter() {
        presenter = BraneZoPresenter(get(), patientInteractor)
    }

    /**
     * When true, the screen closes and `CabinetConnectActivity` starts with the deep link; when
     * false, `RESULT_OK` is set before closing so the caller sees success.
     */
    override fun navigateAfterPinCheck(isNeedNavigateToCabinetConnect: Boolean) {
        if (isNeedNavigateToCabinetConnect) {
            closeScreen()
            CabinetConnectActivity.start(
                requireContext(),
                AnalyticsScreen.BraneZo,
                true,
                deepLink
            )
        } else {
            setFragmentResult(Activity.RESULT_OK)
            closeScreen()
        }
    }

    /**
     * The callback is bound to `viewLifecycleOwner`, so it is removed with the view and must only
     * be added after the view exists. Back press simulates a skip click, so it follows whichever
     * listener `updateButtons` installed.
     */
    fun setupBackPressHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    skipButton.callOnClick()
                }
            }
        )
    }

    /**
     * The launcher is registered in a property initializer because registration must happen before
     * the fragment is created. Results other than `RESULT_OK` are ignored and the screen stays
     * open.
     */
    private val cabinetLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The dialog appears only when the `SHOW_TOUCH_ID_TIP` argument is true and device
                // credentials are available; otherwise the patient check runs at once without
                // enabling the PIN.
                if (isFingerprintRequested() && DeviceCredentials.isAvailable(context)) {
                    val theme = get<ThemeConfig>().dialogTheme
                    AlertDialog.Builder(requireContext(), theme)
                        .setTitle(StringRes.fingerprint_available)
                        .setMessage(StringRes.fingerprint_available_desc)
                        .setNegativeButton(StringRes.setup_later) { _, _ ->
                            setFragmentResult(Activity.RESULT_OK)
                            // Declining finishes with OK without running the patient check.
                            closeScreen()
                        }
                        .setPositiveButton(StringRes.pin_code_stub_enable) { _, _ ->
                            ScreenMapper.track(AnalyticsEvent.Action.PinCode.EnablePinClicked)
                            // Accepting runs the check with `enablePin = true`, which makes the
                            // presenter mark the PIN as enabled before navigating.
                            presenter.checkPatient(true)
                        }
                        .show()
                    // The screen-open event is tracked right after `show()`, not when the user
                    // answers.
                    ScreenMapper.track(
                        AnalyticsEvent.ScreenOpened(AnalyticsSection.Fingerprint, AnalyticsScreen.BraneZo, null)
                    )
                } else {
                    presenter.checkPatient(false)
                }
            }
        }

    fun isFingerprintRequested(): Boolean {
        // Missing arguments or a missing key both give false.
        return arguments?.getBoolean("extra::SHOW_TOUCH_ID_TIP") ?: false
    }

    /**
     * With a PIN required, skip dispatches `PinCodeNext(true, deepLink)`; without it, skip runs
     * the same patient check as declining the dialog.
     */
    fun updateButtons(isPinCodeRequired: Boolean) {
        if (isPinCodeRequired) {
            enableButton.text = getString(StringRes.next)
            skipButton.text = getString(StringRes.discard)
            skipButton.setOnClickListener {
                router.dispatch(AnalyticsTracker.Command.PinCodeNext(true, deepLink))
            }
        } else {
            enableButton.text = getString(StringRes.pin_code_stub_enable)
            skipButton.text = getString(StringRes.setup_later)
            skipButton.setOnClickListener {
                presenter.checkPatient(false)
            }
        }
    }

    val enableButton: Button by bindView(R.id.fhsbtn_enable)
    private val skipButton: Button by bindView(R.id.fhs_skipButton)
}
