/*
 * Opens the user agreement in its own activity, which hosts AgreementConfirmFragment through
 * AuthHostActivity. start puts the previous screen, the registration and finish-on-confirm flags,
 * and the deep link into the intent. AuthHostActivity hands these extras to the fragment.
 */
package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.analytics.PreviousScreen
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils

/** The user agreement to accept before going on. */
class PatientAgreementConfirmCodeActivity : AuthHostActivity() {

    override val screenClass: Class<out Fragment> = AgreementConfirmFragment::class.java

    companion object {
        fun start(
            activity: Activity,
            previousScreen: PreviousScreen?,
            isRegistration: Boolean = false,
            finishOnConfirm: Boolean = false,
            deepLink: DeepLink?,
        ) {
            // The extra keys must match the ones the fragment reads. Both flags default to false.
            val intent = Intent(activity, PatientAgreementConfirmCodeActivity::class.java)
                .putExtra("PREVIOUS_SCREEN_KEY", previousScreen)
                .putExtra("extra_is_registration", isRegistration)
                .putExtra("extra_finish_on_confirm", finishOnConfirm)
            activity.startActivity(DeepLinkUtils.putDeepLink(intent, deepLink))
        }
    }
}
