/*
 * The first sign-in screen, built from a layout and view lookups rather than a presenter. It takes
 * a login and offers four ways on: the password screen, a one-time code sent to the login, the
 * state-services sign-in, and a language sheet. An intent in the forced-reset mode skips all of
 * this and goes straight to the strong-password screen. The code request is an Rx call held in a
 * CompositeDisposable that is cleared in onDestroy.
 */
package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.authflow.AuthActivity
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.ondoc.patient.R
import org.koin.android.ext.android.get
import repository.AppRouter
import storage.KeyValueStorage
import auth.flow.PasswordLoginPresenter
import tracker.AnalyticsTracker

/**
 * The first sign-in screen: the login (a phone or an email), then sign in with its password or with
 * a one-time code sent to it; the app's language. Opened when nobody is signed in, or with the
 * mode "ForcePasswordReset" when the server asks for a new password.
 */
class PatientAuthActivity : AuthActivity() {

    /**
     * Holds the code request so that onDestroy can drop it before its callbacks reach a destroyed
     * activity.
     */
    private val requests = CompositeDisposable()
    private val deepLink: DeepLink? get() = DeepLinkUtils.getDeepLink(intent)

    /**
     * Looked up on every read, so it only works after setContentView.
     */
    private val loginView: EditText get() = ActivityCompat.requireViewById(this, R.id.auth_login)
    private val login: String get() = loginView.text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView, so a forced reset never draws this screen, and finish
        // takes it off the back stack.
        if (intent.getStringExtra(EXTRA_MODE) == MODE_FORCE_PASSWORD_RESET) {
            PatientStrongPasswordActivity.start(this, AnalyticsTracker.Event.Flow.Type.ForcePasswordReset, deepLink = deepLink)
            finish()
            return
        }
        setContentView(R.layout.activity_patient_auth)
        if (savedInstanceState == null) {
            // Runs only on a fresh start, so text restored after recreation is kept. A phone
            // passed in the intent wins over the last saved login.
            loginView.setText(intent.getStringExtra(EXTRA_PHONE) ?: get<KeyValueStorage>().getString(PasswordLoginPresenter.KEY_LOGIN))
        }
        ActivityCompat.requireViewById<Button>(this, R.id.auth_password_button).setOnClickListener {
            // An empty login does nothing.
            if (login.isNotEmpty()) PatientLoginActivity.start(this, login, deepLink = deepLink)
        }
        ActivityCompat.requireViewById<Button>(this, R.id.auth_code_button).setOnClickListener { sendCode() }
        ActivityCompat.requireViewById<Button>(this, R.id.auth_esia_button).setOnClickListener {
            startActivity(EsiaAuthActivity.createIntent(this, deepLink))
        }
        ActivityCompat.requireViewById<Button>(this, R.id.auth_language_button).setOnClickListener {
            LanguageSelectionSheet.create().show(supportFragmentManager, "language_sheet")
        }
    }

    /** Sends a one-time code to the login, then opens the code entry. */
    private fun sendCode() {
        val login = login.takeIf { it.isNotEmpty() } ?: return
        val mode = if ('@' in login) PatientConfirmRestorePasswordActivity.Mode.Email else PatientConfirmRestorePasswordActivity.Mode.Phone
        // The first callback ignores any item. Only completion opens the code screen, and an error
        // shows its message in a toast.
        requests.add(
            get<AppRouter>().sendLoginCode(login)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {},
                    { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() },
                    { PatientConfirmRestorePasswordActivity.start(mode, this, login, deepLink) },
                )
        )
    }

    override fun onDestroy() {
        // Disposes any pending request, so its callbacks do not run after the activity is gone.
        requests.clear()
        super.onDestroy()
    }

    companion object {
        /** The action other parts open the sign-in with. */
        const val ACTION_AUTH = "me.ondoc.patient.action.AUTH"
        private const val EXTRA_MODE = "mode"
        private const val MODE_FORCE_PASSWORD_RESET = "ForcePasswordReset"
        private const val EXTRA_PHONE = "extra::phone"

        /**
         * The phone extra is put even when it is null, and onCreate then falls back to the stored
         * login.
         */
        fun createIntent(context: Context, phone: String?, deepLink: DeepLink?): Intent =
            DeepLinkUtils.putDeepLink(Intent(context, PatientAuthActivity::class.java).putExtra(EXTRA_PHONE, phone), deepLink)

        fun start(activity: Activity, phone: String?, source: Any?) {
            activity.startActivity(createIntent(activity, phone, null))
        }
    }
}

/** The intent opens a new task, closing the one before. */
internal fun Intent.newTask(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
