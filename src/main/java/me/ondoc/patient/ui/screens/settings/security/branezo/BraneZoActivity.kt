package me.ondoc.patient.ui.screens.settings.security.branezo

import android.app.Activity
import app.analytics.PreviousScreen
import app.authflow.BaseDetailsActivity
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.fragment.base.IntentFactory
import branezo.BraneZoFragment

/** Hosts the PIN offer ([BraneZoFragment]). */
class BraneZoActivity : BaseDetailsActivity() {
    override fun getScreenClassName(): String = BraneZoFragment::class.java.name

    companion object {
        /** Opens the offer, coming from [previousScreen]; [showTouchIdTip]: the fingerprint is offered once a PIN is set. */
        fun start(activity: Activity, previousScreen: PreviousScreen?, showTouchIdTip: Boolean, config: DeepLink?) {
            val intent = IntentFactory.create(
                activity,
                BraneZoActivity::class.java,
                "PREVIOUS_SCREEN_KEY" to previousScreen,
                "extra::SHOW_TOUCH_ID_TIP" to showTouchIdTip,
            )
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, config))
        }
    }
}
