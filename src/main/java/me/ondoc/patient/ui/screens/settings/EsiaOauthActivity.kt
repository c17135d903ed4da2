/*
 * Routes the state-services sign-in by mode. ATTACH opens Destination.Esia on the app's root, with
 * a null source turned into an empty string. Any other mode starts EsiaAuthActivity for a result,
 * launched from the fragment when one is given, otherwise from the activity.
 */
package me.ondoc.patient.ui.screens.settings

import android.app.Activity
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.auth.EsiaAuthActivity
import navigation.openOnRoot
import oauth.OauthMode

/** The state services' sign-in ([EsiaAuthActivity]); attaching ESIA to the account is the settings' ESIA screen. */
object EsiaOauthActivity {
    fun start(activity: Activity, fragment: Fragment?, requestCode: Int, mode: OauthMode, source: String?) {
        if (mode == OauthMode.ATTACH) return startAttach(activity, requestCode, source, mode)
        val intent = EsiaAuthActivity.createIntent(activity, null)
        if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
    }

    @Suppress("UNUSED_PARAMETER")
    fun startAttach(activity: Activity, requestCode: Int, source: String?, mode: OauthMode) =
        openOnRoot(activity, Destination.Esia(source.orEmpty()))
}
