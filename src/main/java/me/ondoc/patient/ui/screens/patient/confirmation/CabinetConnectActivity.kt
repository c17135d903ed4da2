package me.ondoc.patient.ui.screens.patient.confirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.analytics.PreviousScreen
import app.authflow.BaseDetailsActivity
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.fragment.base.IntentFactory

/** Hosts the cabinet connect ([CabinetConnectFragment]): the patient's data for the clinic's cabinet. */
class CabinetConnectActivity : BaseDetailsActivity() {
    override fun getScreenClassName(): String = CabinetConnectFragment::class.java.name

    /** The cabinet is connected: the opener hears OK once the screen closes. */
    fun finishConnection() {
        setResult(Activity.RESULT_OK)
    }

    companion object {
        /** Opens the cabinet connect, coming from [previousScreen]; [isAuthFlow]: within the sign-in. */
        fun start(context: Context, previousScreen: PreviousScreen?, isAuthFlow: Boolean, deepLink: DeepLink?) {
            val intent = DeepLinkUtils.putDeepLink(
                IntentFactory.create(context, CabinetConnectActivity::class.java, "PREVIOUS_SCREEN_KEY" to previousScreen, "IS_AUTH_FLOW_KEY" to isAuthFlow),
                deepLink,
            )
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** As [start], the connect's result going to [launcher] where [forResult]; [source] is the screen's analytics source. */
        fun startForResult(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            previousScreen: PreviousScreen?,
            deepLink: DeepLink?,
            forResult: Boolean,
            isAuthFlow: Boolean,
            source: String?,
        ) {
            val intent = DeepLinkUtils.putDeepLink(
                IntentFactory.create(activity, CabinetConnectActivity::class.java, "PREVIOUS_SCREEN_KEY" to previousScreen, "IS_AUTH_FLOW_KEY" to isAuthFlow, "source" to source),
                deepLink,
            )
            if (forResult) launcher.launch(intent) else activity.startActivity(intent)
        }
    }
}
