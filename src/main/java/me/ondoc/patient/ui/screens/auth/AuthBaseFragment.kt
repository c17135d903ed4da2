package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.auth.password.ConfirmCodeView
import auth.flow.ActivateByCodeView
import auth.flow.ConfirmLoginCodeView
import bindings.bindView
import fragments.BaseFragment
import me.ondoc.patient.R
import mvp.PresenterOwner

/**
 * A screen for a code sent to the user: its presenter holds the confirming, resending and logout
 * delegates, which this screen binds as it binds the presenter. Once the code is accepted the
 * screen goes where the subclass says: the main screen, the terms, or a new password.
 */
abstract class AuthBaseFragment<T> : BaseFragment(), ConfirmLoginCodeView, ActivateByCodeView, PresenterOwner {

    abstract override val basePresenter: ConfirmCodeView<*>

    override val layoutResId: Int = R.layout.fragment_dialog_flow

    val titleView: TextView by bindView(android.R.id.title)
    val codeSentView: TextView by bindView(R.id.code_sent)
    private val codeView: EditText by bindView(android.R.id.input)
    private val progressView: ProgressBar by bindView(android.R.id.progress)

    abstract override fun showMainScreen()

    abstract override fun showTermsAccept()

    abstract fun showPasswordChange()

    override fun openMainScreen() = showMainScreen()

    override fun openPasswordChange() = showTermsAccept()

    override fun openForcedPasswordChange() = showPasswordChange()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<Button>(view, android.R.id.button1).setOnClickListener {
            basePresenter.getConfirmCodeDelegate().submitCode(codeView.text.toString().trim())
        }
        ViewCompat.requireViewById<Button>(view, android.R.id.button3).setOnClickListener {
            basePresenter.getResendConfirmationCodeDelegate().resend()
        }
        ViewCompat.requireViewById<Button>(view, android.R.id.button2).setOnClickListener { requireActivity().finish() }
    }

    override fun showProgress() {
        progressView.isVisible = true
    }

    override fun hideProgress() {
        progressView.isVisible = false
    }

    /** A refused code shows the server's message. */
    override fun showError(error: Throwable) {
        hideProgress()
        showError(errorMessage = error.message, error = error)
    }
}
