/*
 * Screen for setting a new password. The save button passes both fields to NewPasswordPresenter,
 * which checks them and answers through the view methods. A short password puts an error on the
 * first field, and a mismatch puts one on the second. A saved password sends a Success event with
 * the deep link to the AnalyticsTracker taken from Koin.
 */
package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import android.widget.EditText
import app.authflow.PresenterViewFragment
import auth.flow.NewPasswordPresenter
import auth.flow.NewPasswordView
import bindings.bindView
import di.ComponentsHolder
import me.ondoc.patient.R
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import org.koin.android.ext.android.get
import tracker.AnalyticsTracker

/** The new password, typed twice; once the server has it, the app opens. */
class NewPasswordFragment : PresenterViewFragment(), NewPasswordView {

    override val layoutResId: Int = R.layout.fragment_new_password

    override lateinit var presenter: NewPasswordPresenter<NewPasswordView>

    private val passwordView: EditText by bindView(R.id.new_password)
    private val confirmView: EditText by bindView(R.id.new_password_confirm)
    private val deepLink by DeepLinkDelegate()

    /**
     * The presenter is built here from Koin and ComponentsHolder, not injected.
     */
    override fun initPresenter() {
        presenter = NewPasswordPresenter(get(), ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<Button>(view, R.id.new_password_save).setOnClickListener {
            // Both texts are passed untrimmed, so leading or trailing spaces count as part of the
            // password.
            presenter.changePassword(passwordView.text.toString(), confirmView.text.toString())
        }
    }

    override fun showPasswordTooShort() {
        passwordView.error = getString(R.string.password_too_short)
    }

    override fun showPasswordMismatch() {
        confirmView.error = getString(R.string.password_mismatch)
    }

    override fun showPasswordChanged() {
        get<AnalyticsTracker>().track(AnalyticsTracker.Event.Success(true, deepLink))
    }

    override fun showProgress() = setLoadingVisible(true)

    /**
     * Hides the loading state, then shows the error's message.
     */
    override fun showError(error: Throwable) {
        setLoadingVisible(false)
        showError(errorMessage = error.message, error = error)
    }
}
