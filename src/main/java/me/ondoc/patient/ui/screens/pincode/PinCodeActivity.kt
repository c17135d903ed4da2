package me.ondoc.patient.ui.screens.pincode

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import me.ondoc.patient.ui.screens.auth.AuthHostActivity
import navigation.Screens.Main.PinCode.Mode

/** The PIN screen: to get in, to set a PIN up, or to change it. */
class PinCodeActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = PinCodeFragment::class.java

    companion object {
        fun createIntent(context: Context, mode: Mode, deepLink: DeepLink?): Intent =
            DeepLinkUtils.putDeepLink(Intent(context, PinCodeActivity::class.java).putExtra("ARG_MODE", mode), deepLink)

        /** The kept PIN is asked for to get in. */
        @Suppress("UNUSED_PARAMETER")
        fun start(activity: Activity, phone: String?, deepLink: DeepLink?) = activity.startActivity(createIntent(activity, Mode.Unlock, deepLink))

        /** The PIN screen in [mode] (a PIN set up anew, or the kept one changed). */
        @Suppress("UNUSED_PARAMETER")
        fun startWithReason(activity: Activity, phone: String?, mode: Mode, deepLink: DeepLink?) = activity.startActivity(createIntent(activity, mode, deepLink))
    }
}
