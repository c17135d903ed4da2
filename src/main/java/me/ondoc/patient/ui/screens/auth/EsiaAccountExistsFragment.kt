/*
 * Tells a user whose account already exists which login it has, and offers either signing in with
 * it or restoring its password. The login comes from the extra::user_login argument and is passed
 * to the presenter's delegate when the view is created. A restore request disables both buttons,
 * and showResetSent enables them again and opens the restore confirmation screen. Loading is shown
 * in a lazily built dialog, and the base progress hooks stay empty.
 */
package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.PreviousScreen
import auth.flow.PasswordView
import coreui.LoadingDialog
import coreui.StringRes
import app.android.ext.lazyStringArgument
import app.authflow.PresenterViewFragment
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import me.ondoc.patient.legacy.ui.auth.R
import network.ApiException
import app.auth.password.RestorePasswordPresenter
import views.find

class EsiaAccountExistsFragment : PresenterViewFragment(), PasswordView {

    override val layoutResId: Int = R.layout.fragment_esia_account_exists

    val forgetPasswordButton by find<Button>(R.id.feae_passwordButton)
    val authButton by find<Button>(R.id.feae_authButton)
    val descView by find<TextView>(R.id.feae_descView)

    private val loginArg: String? by lazyStringArgument("extra::user_login")

    private fun createLoadingView(): LoadingDialog {
        return LoadingDialog(requireActivity())
    }

    override fun initPresenter() {
        presenter = RestorePasswordPresenter()
    }

    override lateinit var presenter: RestorePasswordPresenter
    /**
     * Built on first use, so requireActivity runs only once the fragment is attached.
     */
    private val loadingView: LoadingDialog by lazy(::createLoadingView)
    private val deepLink by DeepLinkDelegate()

    /**
     * Disables both buttons while loading so neither action can start twice.
     */
    override fun showLoading(isLoading: Boolean) {
        authButton.isEnabled = !isLoading
        forgetPasswordButton.isEnabled = !isLoading

        loadingView.setLoading(isLoading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the login argument; !! throws NullPointerException when it is missing.
        descView.text = getString(StringRes.esia_acc_already_created_desc, loginArg!!)

        presenter.delegate.setLogin(loginArg!!)

        forgetPasswordButton.setOnClickListener(::onRestoreClick)
        authButton.setOnClickListener(::onLoginClick)
    }

    /**
     * Progress is shown through showLoading instead, so these base hooks do nothing.
     */
    override fun showProgress() {}

    override fun hideProgress() {}

    /**
     * The buttons stay disabled until showResetSent enables them.
     */
    private fun onRestoreClick(v: View) {
        authButton.isEnabled = false
        forgetPasswordButton.isEnabled = false

        presenter.delegate.restorePassword()
    }

    private fun onLoginClick(v: View) {
        me.ondoc.patient.ui.screens.auth.PatientLoginActivity.start(
            requireActivity(),
            loginArg!!,
            previousScreen = PreviousScreen.EsiaAccountExists,
            deepLink = deepLink
        )
    }

    /**
     * login comes from the presenter's callback, not from the fragment argument.
     */
    override fun showResetSent(login: String) {
        authButton.isEnabled = true
        forgetPasswordButton.isEnabled = true

        me.ondoc.patient.ui.screens.auth.PatientConfirmRestorePasswordActivity.start(
            PatientConfirmRestorePasswordActivity.Mode.RestorePassword,
            requireActivity(),
            login,
            deepLink
        )
    }

    override fun showError(error: Throwable) {
        // An ApiException shows its display message; other errors show their own message.
        if (error is ApiException) {
            showMessage(message = error.displayMessage)
        } else {
            showMessage(message = error.localizedMessage ?: error.toString())
        }
    }
}
