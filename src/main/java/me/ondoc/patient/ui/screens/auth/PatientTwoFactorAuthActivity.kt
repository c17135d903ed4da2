/*
 * Builds the intent for the email-code step of a password sign-in, which AuthHostActivity hosts as
 * PatientConfirmForcePasswordFragment. The email and password go in as extras, and DeepLinkUtils
 * attaches any deep link.
 */
package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils

/** The second factor of a password sign-in: the code sent to the email. */
class PatientTwoFactorAuthActivity : AuthHostActivity() {

    /**
     * The fragment class the auth host shows for this step.
     */
    override val screenClass: Class<out Fragment> = PatientConfirmForcePasswordFragment::class.java

    companion object {
        /**
         * Only builds the intent and does not start it, so the caller decides how to start it.
         */
        fun createIntent(activity: Activity, email: String, password: String, deepLink: DeepLink?): Intent =
            DeepLinkUtils.putDeepLink(
                Intent(activity, PatientTwoFactorAuthActivity::class.java)
                    .putExtra("EMAIL_EXTRA", email)
                    .putExtra("EXTRA_PASSWORD", password),
                deepLink,
            )
    }
}
