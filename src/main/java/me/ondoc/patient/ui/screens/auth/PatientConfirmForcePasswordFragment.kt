/*
 * Runs the two-factor code step of a forced password reset. In onCreate it tints the toolbar back
 * arrow, reads the login and password from the arguments and passes both to a
 * ConfirmCodePresenter2. In onViewCreated it sets the title. The presenter then calls back through
 * the view methods here to show the code-sent label, open the terms or strong-password screen, or
 * track success. The presenter is lateinit, so initPresenter must run before onCreate reads it, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import android.view.View
import compat.ContextCompatHelper
import app.android.ext.wrapAndTint
import app.auth.password.ConfirmCodePresenter2
import app.auth.password.ConfirmCodeView
import deeplink.DeepLinkDelegate
import app.resources.DrawableRes
import auth.flow.LogoutView
import auth.flow.PostLoginView
import tracker.AnalyticsTracker
import di.inject
import strings.StringRes
import dialog.DialogListener
import session.UserLoggedIdStore
import colors.ColorRes
import mvp.PresenterOwner
import components.ComponentsHolder

class PatientConfirmForcePasswordFragment : AuthBaseFragment<Any>()
    , PostLoginView
    , PresenterOwner
    , LogoutView
    , DialogListener {

    // The deep link read through this delegate is passed to every screen this fragment starts and
    // to the success event.
    private val deepLink by DeepLinkDelegate()
    override val basePresenter: ConfirmCodeView<*> get() = presenter
    override lateinit var presenter: ConfirmCodePresenter2

    override fun showMainScreen() {
        inject().get<AnalyticsTracker>().track(AnalyticsTracker.Event.Success(true, deepLink))
    }

    // Unlike the restore flow, login and isEmail are ignored here, and the label is always the
    // fixed code_sent_to string.
    override fun showLoginPrompt(login: String, isEmail: Boolean) {
        codeSentView.setText(StringRes.code_sent_to)
    }

    override fun showTermsAccept() {
        PatientAgreementConfirmCodeActivity.start(requireActivity(), null, deepLink = deepLink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getDrawable may return null; the ?. chain then skips tinting and passes null as the up
        // indicator.
        val navIcon = ContextCompatHelper.getDrawable(requireContext(), DrawableRes.ic_arrow_back)
            ?.wrapAndTint(requireContext(), ColorRes.accent)
        screenHost?.toolbarController?.setHomeAsUpIndicator(navIcon)

        // Missing arguments become empty strings through orEmpty, so the presenter never receives
        // null for login or password.
        val login = arguments?.getString("EMAIL_EXTRA").orEmpty()
        val password = arguments?.getString("EXTRA_PASSWORD").orEmpty()
        presenter.setLogin(login)
        presenter.setCredentials(login, password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(getString(StringRes.enter_code_for_two_factor))
    }

    override fun showPasswordChange() {
        // Uses the ForcePasswordReset flow type and leaves clearStack unset, where the restore
        // fragment passes false.
        PatientStrongPasswordActivity.start(
            requireActivity(), AnalyticsTracker.Event.Flow.Type.ForcePasswordReset, deepLink = deepLink
        )
    }

    override fun initPresenter() {
        presenter = ConfirmCodePresenter2(
            ComponentsHolder.keyValueStorage(),
            inject().get<UserLoggedIdStore>(),
            ComponentsHolder.usecases(),
            ComponentsHolder.processor()
        )
    }
}
