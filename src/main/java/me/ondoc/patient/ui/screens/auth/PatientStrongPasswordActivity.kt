package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import tracker.AnalyticsTracker

/** A new password: forced by the server, asked for after a restore, or set at registration. */
class PatientStrongPasswordActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = NewPasswordFragment::class.java

    companion object {
        /** With [clearStack] the screens before this one close. */
        fun start(
            activity: Activity,
            type: AnalyticsTracker.Event.Flow.Type,
            clearStack: Boolean = true,
            isAlreadyRegistered: Boolean = false,
            source: String? = null,
            deepLink: DeepLink?,
        ) {
            val intent = Intent(activity, PatientStrongPasswordActivity::class.java)
                .putExtra("TYPE", type.name)
                .putExtra("IS_ALREADY_REGISTERED", isAlreadyRegistered)
                .putExtra("SOURCE", source)
            if (clearStack) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, deepLink))
        }
    }
}
