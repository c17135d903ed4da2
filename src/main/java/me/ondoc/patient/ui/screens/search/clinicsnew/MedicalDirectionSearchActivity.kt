/*
 * Hosts MedicalDirectionFragment as its screen. The launcher starts it for a result, either from
 * the given fragment or, when that is null, from the activity.
 */
package me.ondoc.patient.ui.screens.search.clinicsnew

import app.authflow.BaseActivity
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import medicaldirection.MedicalDirectionFragment
import uikit.createIntent

class MedicalDirectionSearchActivity : BaseActivity() {
    override fun getScreenClassName(): String {
        return MedicalDirectionFragment::class.java.name
    }

    companion object MedicalDirectionSearchLauncher {
        fun launch(activity: Activity, fragment: Fragment?, requestCode: Int) {
            val intent = activity.createIntent(MedicalDirectionSearchActivity::class.java)

            // With CLEAR_TOP, if an instance is already in the task, the activities above it are
            // closed and that instance is reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            if (fragment == null){
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
