/*
 * Opens the password sign-in in its own activity, which hosts PasswordEntryFragment through
 * AuthHostActivity. start puts the login, its type, the previous screen and the deep link into the
 * intent, and these extras reach the fragment.
 */
package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.analytics.PreviousScreen
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils

/** The password sign-in for a login already entered. */
class PatientLoginActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = PasswordEntryFragment::class.java

    companion object {
        /**
         * The type is "email" when the login contains '@' and "phone" otherwise, the same test
         * PatientAuthActivity uses to pick the code mode.
         */
        fun start(activity: Activity, login: String, previousScreen: PreviousScreen? = null, deepLink: DeepLink?) {
            val intent = Intent(activity, PatientLoginActivity::class.java)
                .putExtra("extra::user_login", login)
                .putExtra("login_type", if ('@' in login) "email" else "phone")
                .putExtra("PREVIOUS_SCREEN_KEY", previousScreen)
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, deepLink))
        }
    }
}
