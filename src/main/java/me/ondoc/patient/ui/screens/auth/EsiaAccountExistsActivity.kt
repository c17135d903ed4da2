package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils

/** The login of a state-services account already has an account here: sign in to it or restore. */
class EsiaAccountExistsActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = EsiaAccountExistsFragment::class.java

    companion object {
        fun start(activity: Activity, login: String, deepLink: DeepLink?) {
            val intent = Intent(activity, EsiaAccountExistsActivity::class.java).putExtra("extra::user_login", login)
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, deepLink))
        }
    }
}
