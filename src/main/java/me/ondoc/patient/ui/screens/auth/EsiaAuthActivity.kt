/*
 * Runs the state-services sign-in on a Compose screen driven by an EsiaRegistrationPresenter.
 * onCreate builds and binds the presenter, tells it whether the screen is new, and shows content
 * whose button asks the presenter for the sign-in link, which comes back through openUrl. The page
 * returns with a code in the intent data. That code is handled in onCreate on a fresh start and in
 * onNewIntent when the running activity is reused. The presenter's outcomes come back through the
 * view methods below.
 */
package me.ondoc.patient.ui.screens.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auth.password.EsiaRegistrationPresenter
import app.authflow.AuthActivity
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.esia.auth.EsaiAuth
import app.esia.state.EsiaAuthState
import app.navigation.items.AppStatusView
import me.ondoc.patient.R
import esia.EsiaAuthView
import org.koin.android.ext.android.get
import tracker.AnalyticsTracker

/**
 * The state-services sign-in: its page opens from here, and sends the user back here with a code
 * (the intent's "code" query parameter), which signs in, or registers, or names the account that
 * already has the phone.
 */
class EsiaAuthActivity : AuthActivity(), EsiaAuthView, AppStatusView {

    lateinit var presenter: EsiaRegistrationPresenter

    /**
     * This is Compose state, so each showLoading call recomposes the screen with the new flag.
     */
    private var isLoading by mutableStateOf(false)
    private val deepLink: DeepLink? get() = DeepLinkUtils.getDeepLink(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Koin resolves each of the seven arguments by its type.
        presenter = EsiaRegistrationPresenter(get(), get(), get(), get(), get(), get(), get())
        presenter.bind(this)
        presenter.viewIsReady(savedInstanceState == null)
        setContent {
            EsaiAuth(EsiaAuthState(isLoading)) { presenter.esiaAuthLinkDelegate.requestAuthLink() }
        }
        // Only on a fresh start: after recreation the activity still holds the same intent, and
        // reading its code again would submit it a second time.
        if (savedInstanceState == null) handleCode(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleCode(intent)
    }

    private fun handleCode(intent: Intent) {
        // An intent with no data or no "code" parameter, as on a plain launch, does nothing.
        intent.data?.getQueryParameter("code")?.let { presenter.esiaAccessDelegate.access(it) }
    }

    override fun onDestroy() {
        presenter.unbind()
        presenter.destroy()
        super.onDestroy()
    }

    override fun showLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun showMainScreen() = get<AnalyticsTracker>().track(AnalyticsTracker.Event.Success(true, deepLink))

    override fun showAccountExists(login: String) = EsiaAccountExistsActivity.start(this, login, deepLink)

    /**
     * A code with no account behind it starts registration with that same code.
     */
    override fun showRegistrationRequired(code: String) = presenter.patientRegistrationDelegate.register(code)

    override fun showProgress() = showLoading(true)

    /**
     * Clears the loading state first, then shows the error's message.
     */
    override fun showError(error: Throwable) {
        showLoading(false)
        Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
    }

    override fun onAppDisabled() = Toast.makeText(this, R.string.app_disable_description, Toast.LENGTH_LONG).show()

    /**
     * On this screen a deprecated version is ignored.
     */
    override fun onAppDeprecated() = Unit

    companion object {
        fun createIntent(context: Context, deepLink: DeepLink?): Intent =
            DeepLinkUtils.putDeepLink(Intent(context, EsiaAuthActivity::class.java), deepLink)
    }
}
