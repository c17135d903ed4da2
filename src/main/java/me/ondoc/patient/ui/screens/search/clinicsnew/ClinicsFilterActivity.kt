/*
 * Hosts the clinics filter screen and opens it with the current filter. getScreenClassName names
 * ClinicsFilterFragment as the screen to show. The launcher passes the ClinicsFilterNewModel under
 * "extra::filter" and starts the activity for a result.
 */
package me.ondoc.patient.ui.screens.search.clinicsnew

import app.authflow.BaseCloseableActivity
import activitykit.isOutOfResumedScope
import android.app.Activity
import androidx.fragment.app.Fragment
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import uikit.createIntent

class ClinicsFilterActivity : BaseCloseableActivity() {
    private val fragmentClassName: String = ClinicsFilterFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentClassName
    }

    companion object ClinicsFilterLauncher {
        fun launch(activity: Activity, fragment: Fragment?, requestCode: Int, filter: ClinicsFilterNewModel) {
            // Nothing is launched unless isOutOfResumedScope returns true.
            if (activity.isOutOfResumedScope()) {
                val intent = activity.createIntent(
                    ClinicsFilterActivity::class.java,
                    "extra::filter" to filter
                )
                // When a fragment is passed, the result goes to that fragment's onActivityResult;
                // otherwise it goes to the activity's.
                if (fragment == null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

}
