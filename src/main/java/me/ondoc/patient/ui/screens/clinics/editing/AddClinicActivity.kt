/*
 * Hosts the add-clinic screen: the companion launches it for a result, and the activity names the
 * fragment class it shows and forwards API disconnection to that fragment when it is a
 * ClinicSelectionHost.
 */
package me.ondoc.patient.ui.screens.clinics.editing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.activity.ClinicEditingCallbacks
import app.activity.isActive
import app.authflow.BaseCloseableActivity
import app.clinics.add.AddClinicFragment
import app.fragment.base.IntentFactory
import app.activity.ClinicSelectionHost

class AddClinicActivity : BaseCloseableActivity(), ClinicEditingCallbacks {
    companion object LAUNCHER {
        fun start(context: Context, fragment: Fragment?, requestCode: Int) {
            // The cast throws if context is not an Activity, and an inactive activity skips the
            // launch silently, so the caller then receives no result at all.
            val activity = context as Activity
            if (!activity.isActive) return
            val intent = IntentFactory.create(context, AddClinicActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Starting through the fragment sends the result to that fragment's onActivityResult
            // instead of the activity's.
            if (fragment == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun getScreenClassName(): String {
        return AddClinicFragment::class.java.name
    }

    /**
     * The same class name returned by getScreenClassName is passed to findFragment; if the result
     * is null or not a ClinicSelectionHost, this call does nothing.
     */
    override fun disconnectApi() {
        (findFragment(getScreenClassName()) as? ClinicSelectionHost)?.disconnectApi()
    }
}
