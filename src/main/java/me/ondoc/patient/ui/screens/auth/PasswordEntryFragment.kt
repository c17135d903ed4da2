/*
 * Drives the password step of login. onCreate reads the login and previous screen from the
 * arguments, and setupViews reads the login type. The typed password goes to LoginPresenter
 * through its loginDelegate, and the presenter calls back through the view interfaces to show
 * loading or open the two-factor, password-change, recovery or sign-up screens. On success,
 * openMainScreen can first wait for a login token from LoginViewModel, then asks
 * NavigationViewModel to resolve a destination. The navigation LiveData observed in onViewCreated
 * delivers that destination to goToScreen, which closes this screen and navigates on.
 */
package me.ondoc.patient.ui.screens.auth

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.PasswordEntryScreen
import analytics.Screen
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import app.ClinicSession
import app.ComponentsHolder
import app.FeatureToggles
import app.navigation.items.AppStatusView
import auth.flow.PasswordLoginView
import auth.flow.PasswordView
import by.kirich1409.viewbindingdelegate.viewBinding
import captcha.CaptchaMethod
import config.AppConfig
import debug.AppBuildConfig
import dialogs.BlockedDialogHost
import dialogs.InfoDialogFactory
import views.hideKeyboard
import extensions.textOrEmpty
import app.android.ext.closeScreen
import app.android.ext.openAppStore
import app.android.ext.resultCanceled
import app.android.ext.resultOk
import bindings.bindView
import logging.EventLogger
import app.auth.password.LoginPresenter
import app.deeplink.DeepLink
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import me.ondoc.patient.legacy.splash.ui.splash.NavigationViewModel
import me.ondoc.patient.legacy.ui.auth.R
import me.ondoc.patient.legacy.ui.auth.databinding.FragmentLoginBinding
import app.authflow.PresenterViewFragment
import navigation.Navigator
import navigation.Navigator.Event
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pincode.PinStorage
import viewmodel.LoginViewModel
import app.ui.bindButtonAction
import app.ui.showLoadingState

/**
 * Fragment for entering the user's password during the login process.
 *
 * After the password is submitted, the presenter decides where the flow continues:
 * - two-factor authentication,
 * - agreement confirmation,
 * - forced password reset,
 * - or the next screen chosen by [NavigationViewModel].
 */
class PasswordEntryFragment : PresenterViewFragment(),
    PasswordLoginView,
    PasswordView,
    AppStatusView,
    BlockedDialogHost {

    private val navigator: Navigator by inject()
    /**
     * Drives the debug prefill: isDebugLoginEnabled gates restoreSavedLogin, and debugPassword
     * supplies the initial text.
     */
    private val sessionStore: AppBuildConfig by inject()
    private val loginViewModel: LoginViewModel by viewModel()
    /**
     * Its navigation LiveData picks the screen shown after login; finishLoginFlow asks it to
     * resolve one.
     */
    val splashViewModel: NavigationViewModel by viewModel()
    /**
     * Passed to LoginPresenter as its last constructor argument; the lazy inject resolves it on
     * first access in initPresenter.
     */
    private val configRepository: PinStorage by inject()

    /**
     * Binds to requireView, so reading it before the view exists throws; setupViews, showLoading
     * and onLoginFlowInitiated all run with a view present.
     */
    val viewBinding: FragmentLoginBinding by viewBinding { fragment -> FragmentLoginBinding.bind(fragment.requireView()) }

    val passwordView: AppCompatEditText by bindView(R.id.fl_et_password)
    val forgotPasswordButton: Button by bindView(R.id.fl_btn_go_to_forgot_password)
    override lateinit var presenter: LoginPresenter
    /**
     * onCreate calls the presenter right after super.onCreate, so the presenter must already be
     * built by then; the Koin get() is resolved by the constructor parameter type.
     */
    override fun initPresenter() {
        appConfig = ComponentsHolder.keyValueStorage()
        presenter = LoginPresenter(
            ComponentsHolder.keyValueStorage(),
            get(),
            ComponentsHolder.usecases(),
            ComponentsHolder.processor(),
            configRepository
        )
    }
    /**
     * lateinit and assigned only in initPresenter, so reading it before that call throws.
     */
    lateinit var appConfig: AppConfig
    /**
     * Logged with the success event in openMainScreen.
     */
    private var loginType: String = ""

    override val layoutResId: Int = R.layout.fragment_login
    override val titleResId: Int = R.string.enter_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventLogger.log("Password entry screen view")
        // requireArguments throws if the fragment was created without arguments.
        val bundle = requireArguments()
        // API 33 added the typed getParcelable overload and older releases use the deprecated one;
        // a missing key gives a null previous screen in the analytics event.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", Screen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Screen>("PREVIOUS_SCREEN_KEY")
        }
        Analytics.track(AnalyticsEvent.ScreenView(PasswordEntryScreen, previousScreen, null))
        loginViewModel.initialize()
        // The login is mandatory: if extra::user_login is missing, !! throws a
        // NullPointerException while the fragment is being created.
        presenter.setLogin(arguments?.getString("extra::user_login")!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so navigation callbacks stop when the view is destroyed.
        splashViewModel.navigation.observe(viewLifecycleOwner, ::goToScreen)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Focuses the field only when it is empty, so a prefilled password keeps its current
        // state.
        if (passwordView.text.isNullOrBlank()) {
            passwordView.requestFocus()
        }
    }

    private fun setupViews() {
        viewBinding.run {
            // Extract login type from arguments
            loginType = requireArguments().getString("login_type", "")
            // The delegate gets the login type before the submit listeners below are attached, so
            // no submit can reach it first.
            presenter.loginDelegate.setLoginType(loginType)

            // Handle submit button click
            containerLogin.bindButtonAction(R.string.farther, ::onLoginFlowInitiated)

            // Handle reset password button
            forgotPasswordButton.setOnClickListener {
                presenter.restorePasswordDelegate.restorePassword()
                Analytics.track(AnalyticsEvent.Auth.Login.ForgotPassword)
                EventLogger.log("Password recovery request")
            }

            // Submit password on "Go" or "Done" key
            passwordView.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Both keyboard actions submit, and returning true consumes the event; any
                    // other action returns false and is left to the default handling.
                    EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE -> {
                        onLoginFlowInitiated()
                        true
                    }

                    else -> false
                }
            }
        }

        if (sessionStore.isDebugLoginEnabled()) {
            restoreSavedLogin()
        }
    }

    /**
     * Prefills the password field from [AppBuildConfig] when its debug login is enabled.
     *
     * A long press on the primary button fills in a test password and submits it.
     */
    fun restoreSavedLogin() {
        passwordView.setText(sessionStore.debugPassword())
        viewBinding.containerLogin.button.setOnLongClickListener {
            // Setting inputType to TYPE_CLASS_TEXT without a password variation shows the text in
            // clear; returning true consumes the long press.
            passwordView.setText("debug-password-placeholder")
            passwordView.inputType = InputType.TYPE_CLASS_TEXT
            onLoginFlowInitiated()
            true
        }
    }

    override fun clearError() {
        // Starts the auth flow through loginResultLauncher with this screen and the current deep
        // link; an OK result returns to that launcher's callback, which calls openMainScreen.
        navigator.navigate(Event.LaunchAuthFlow(loginResultLauncher, PasswordEntryScreen, deepLink))
    }

    override fun showLoading(isLoading: Boolean) {
        // Input and the recovery button are disabled while a request runs; on false the button is
        // rebound with its label and submit action.
        passwordView.isEnabled = !isLoading
        forgotPasswordButton.isEnabled = !isLoading
        if (isLoading) {
            viewBinding.containerLogin.showLoadingState()
        } else {
            viewBinding.containerLogin.bindButtonAction(R.string.farther, ::onLoginFlowInitiated)
        }
    }

    override fun openOndocApp() {
        // The safe call means nothing opens while the fragment is detached and context is null.
        context?.openAppStore("me.ondoc.main")
    }

    override fun onAppDisabled() {
        // Not cancelable, so back press or an outside touch cannot dismiss it; it is hosted on
        // childFragmentManager, which ties it to this fragment.
        InfoDialogFactory.create(title = R.string.app_disable_title, message = R.string.app_disable_description).apply {
            isCancelable = false
            show(this@PasswordEntryFragment.childFragmentManager, "install_ondoc_fragment_tag")
        }
    }

    override fun showEmail(email: String) {
        // Turns loading off before leaving. The two-factor activity receives the email, the typed
        // password and the deep link, and onActivityResult matches request code 4 to close this
        // screen on OK.
        showLoading(false)
        startActivityForResult(
            PatientTwoFactorAuthActivity.createIntent(requireActivity(), email, passwordView.text.toString(), deepLink), 4
        )
    }

    /**
     * Takes the password from [passwordView], hides the keyboard
     * and passes the password to the presenter.
     */
    private fun onLoginFlowInitiated() {
        viewBinding.run {
            // textOrEmpty yields the password to submit; it is written back with the cursor at its
            // end, then the keyboard is hidden before the presenter receives it.
            val password = passwordView.textOrEmpty()
            passwordView.setText(password)
            passwordView.setSelection(password.length)
            containerLogin.button.hideKeyboard()
            presenter.loginDelegate.submitPassword(password)
        }
    }

    /**
     * Handles navigation events emitted by [NavigationViewModel] after a successful login.
     */
    private fun goToScreen(navigation: NavigationViewModel.Navigation) {
        // Every branch closes this screen before navigating. OpenOnboarding and OpenMain pass
        // request codes 8 and 9 with this fragment as host, and any other value falls back to
        // Event.Other with openMain set.
        when (navigation) {
            NavigationViewModel.Navigation.OpenOnboarding -> {
                closeScreen()
                navigator.navigate(
                    Event.OpenOnboarding(
                        context = requireActivity(),
                        fragment = this,
                        requestCode = 8,
                        screen = PasswordEntryScreen,
                        deepLink = deepLink
                    )
                )
            }

            NavigationViewModel.Navigation.OpenMain -> {
                closeScreen()
                // hasBottomChat is read from the current clinic session at the moment of
                // navigation.
                navigator.navigate(
                    Event.OpenMain(
                        context = requireActivity(),
                        fragment = this,
                        requestCode = 9,
                        shouldCloseInput = true,
                        hasBottomChat = ClinicSession.current().insuranceConnectShowChatButton,
                        deepLink = deepLink
                    )
                )
            }

            else -> {
                closeScreen()

                navigator.navigate(
                    Event.Other(openMain = true, deepLink)
                )
            }
        }
    }

    fun finishLoginFlow() {
        // Keeps the order onLoginCompleted, then resolveNavigation; the result reaches goToScreen
        // through the LiveData observed in onViewCreated.
        splashViewModel.onLoginCompleted()
        splashViewModel.resolveNavigation()
    }

    override fun openStartScreen() {
        navigator.navigate(Event.StartScreen)
    }

    override fun openMainScreen() {
        EventLogger.log("Login success", mapOf("login type" to loginType))
        // With the toggle on, finishing waits for loginToken to emit. Each emission stores the
        // token and runs finishLoginFlow, and a null token makes !! throw. The observer is bound
        // to viewLifecycleOwner, so this path needs a live view.
        if (FeatureToggles.isLoginTokenEnabled()) {
            loginViewModel.loginToken.observe(viewLifecycleOwner) { token ->
                loginViewModel.updateLoginToken(token!!)
                finishLoginFlow()
            }
        } else {
            finishLoginFlow()
        }
    }

    override fun openPasswordChange() {
        PatientAgreementConfirmCodeActivity.start(requireActivity(), PasswordEntryScreen, deepLink = deepLink)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes 2 and 4 are consumed here even when their result condition fails; only other codes
        // reach super. Code 2 clears the password only when the result is cancelled and carries
        // data.
        when (requestCode) {
            2 -> if (resultCode == resultCanceled() && data != null) {
                passwordView.setText("", TextView.BufferType.EDITABLE)
            }

            4 -> if (resultCode == resultOk()) {
                closeScreen()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun startCaptcha(captchaMethod: CaptchaMethod) {
        // The base class starts the captcha first; loading is then turned off so the form can be
        // used again.
        super.startCaptcha(captchaMethod)
        showLoading(false)
    }

    override fun openForcedPasswordChange() {
        PatientStrongPasswordActivity.start(
            requireActivity(),
            Event.StrongPassword.Reason.ForcePasswordReset,
            deepLink = deepLink
        )
    }

    /**
     * The presenter supplies the login, and the recovery screen opens in Login mode with the
     * current deep link.
     */
    override fun openPasswordRecovery(login: String) {
        PatientConfirmRestorePasswordActivity.start(
            PatientConfirmRestorePasswordActivity.Mode.Login,
            requireActivity(),
            login,
            deepLink
        )
    }

    override fun openSignUp() {
        navigator.navigate(Event.SignUp)
    }

    /**
     * Passed on to the two-factor, password, recovery, auth-flow and post-login screens;
     * openStartScreen and openSignUp do not pass it.
     */
    private val deepLink: DeepLink? by DeepLinkDelegate()

    /**
     * Launcher for the auth flow started from [clearError]; a successful result completes the login.
     */
    private val loginResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Follows the same path as a direct success: an optional wait for the token, then
            // navigation resolution. The launcher is registered as a property initializer, during
            // construction, which the Activity Result API requires before the fragment is created.
            openMainScreen()
        }
    }

    companion object
}
