/*
 * Runs the code confirmation screen for manual password recovery and for confirming an email or
 * phone, selected by a Mode parcelable in the arguments. In onCreate it passes the login argument
 * to a ConfirmCodePresenter. In onViewCreated it picks the title from the Mode. The presenter
 * calls back into the view methods to show the code-sent label, open the terms or strong-password
 * screen, or log success. The presenter is lateinit and must be set by initPresenter before
 * onCreate uses it.
 */
package me.ondoc.patient.ui.screens.auth

import android.os.Build
import android.os.Bundle
import android.view.View
import app.auth.password.ConfirmCodePresenter
import app.auth.password.ConfirmCodeView
import deeplink.DeepLinkDelegate
import auth.flow.ConfirmLoginCodeView
import auth.flow.LogoutView
import tracker.AnalyticsTracker
import profile.PatientProfileMapper
import analytics.Analytics
import di.inject
import strings.StringRes
import dialog.DialogListener
import session.UserLoggedIdStore
import mvp.PresenterOwner
import components.ComponentsHolder

class PatientConfirmRestorePasswordFragment : AuthBaseFragment<Any>()
    , ConfirmLoginCodeView
    , PresenterOwner
    , LogoutView
    , DialogListener {

    private val deepLink by DeepLinkDelegate()
    override val basePresenter: ConfirmCodeView<*> get() = presenter
    override lateinit var presenter: ConfirmCodePresenter

    override fun showMainScreen() {
        // Success is reported twice, as a named Analytics event and as a tracker Success event
        // carrying the deep link.
        Analytics.logEvent("Password recovery success")
        inject().get<AnalyticsTracker>().track(AnalyticsTracker.Event.Success(true, deepLink))
    }

    override fun showLoginPrompt(login: String, isEmail: Boolean) {
        // An email login is shown as entered; any other login is first passed through
        // PatientProfileMapper.map and then inserted into the format string.
        codeSentView.setText(getString(
            StringRes.code_sent_to_format,
                if (isEmail) login else PatientProfileMapper.map(login)))
    }

    override fun showTermsAccept() {
        PatientAgreementConfirmCodeActivity.start(requireActivity(), null, deepLink = deepLink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing login argument becomes an empty string, not null.
        presenter.setLogin(arguments?.getString("extra::user_login").orEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(requireMode().title)
    }

    // On TIRAMISU and newer it uses the class-typed getParcelable overload, and on older versions
    // the untyped generic one. A missing MODE entry throws IllegalStateException naming the
    // bundle, so callers must put MODE into the arguments before onViewCreated runs.
    private fun requireMode(): PatientConfirmRestorePasswordActivity.Mode {
        val bundle = requireArguments()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("MODE", PatientConfirmRestorePasswordActivity.Mode::class.java)
        } else {
            bundle.getParcelable<PatientConfirmRestorePasswordActivity.Mode>("MODE")
        } ?: throw IllegalStateException("No required Parcelable for key: MODE in the bundle: $bundle")
    }

    // Email and Phone get their confirm titles, and any other Mode falls through to the
    // reset-password title. This calls getString, so the fragment must be attached.
    private val PatientConfirmRestorePasswordActivity.Mode.title: CharSequence get() = when (this) {
        is PatientConfirmRestorePasswordActivity.Mode.Email -> getString(StringRes.enter_code_to_confirm_email)
        is PatientConfirmRestorePasswordActivity.Mode.Phone -> getString(StringRes.enter_code_to_confirm_phone)
        else -> getString(StringRes.enter_code_to_reset_password)
    }

    override fun showPasswordChange() {
        // clearStack = false is passed explicitly, unlike the force-reset fragment, and the flow
        // type is ManualPasswordReset.
        PatientStrongPasswordActivity.start(
            requireActivity(), AnalyticsTracker.Event.Flow.Type.ManualPasswordReset, clearStack = false, deepLink = deepLink
        )
    }

    override fun initPresenter() {
        presenter = ConfirmCodePresenter(
            ComponentsHolder.keyValueStorage(),
            inject().get<UserLoggedIdStore>(),
            ComponentsHolder.usecases(),
            ComponentsHolder.processor()
        )
    }
}
