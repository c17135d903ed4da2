/*
 * Hosts CallbackLaterFragment. The companion builds an intent carrying a "source" extra and starts
 * it for a result, from the given fragment or, when that is null, from the activity.
 */
package me.ondoc.patient.ui.screens.clinics.profile

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseCloseableActivity
import app.fragment.base.IntentFactory
import feature.pricelist.CallbackLaterFragment
import android.content.Intent

class CallbackLaterActivity : BaseCloseableActivity() {

    companion object LAUNCHER {
        /**
         * Generates overloads so that Java callers may leave out source, which then takes its
         * default value.
         */
        @JvmOverloads
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, source: String = "Меню") {
            val extras = arrayOf(
                    "source" to source,
            )
            val intent = IntentFactory.create(activity, CallbackLaterActivity::class.java, *extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (fragment == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun getScreenClassName() = CallbackLaterFragment::class.java.name

}
