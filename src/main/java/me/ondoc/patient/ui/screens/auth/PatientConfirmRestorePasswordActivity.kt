package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import android.os.Parcelable
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import kotlinx.parcelize.Parcelize

/** The code sent to a login: to sign in with it, or to set a new password. */
class PatientConfirmRestorePasswordActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = PatientConfirmRestorePasswordFragment::class.java

    /** Where the code went and why: sign-in codes by email or phone, restore codes. */
    sealed interface Mode : Parcelable {
        @Parcelize
        data object Email : Mode

        @Parcelize
        data object Phone : Mode

        @Parcelize
        data object RestorePassword : Mode

        /** A restore asked for on the password screen. */
        @Parcelize
        data object Login : Mode
    }

    /** Where the code screen was opened from, named as its mode. */
    typealias Source = Mode

    companion object {
        fun start(mode: Mode, activity: Activity, login: String, deepLink: DeepLink?) {
            val intent = Intent(activity, PatientConfirmRestorePasswordActivity::class.java)
                .putExtra("extra::user_login", login)
                .putExtra("MODE", mode)
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, deepLink))
        }
    }
}
