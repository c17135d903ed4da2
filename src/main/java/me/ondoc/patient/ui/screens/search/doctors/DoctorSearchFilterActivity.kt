/*
 * Hosts DoctorsFilterFragment as the doctor filter screen. The launcher passes the current
 * DoctorsFilterModel under "extra::filter" and starts the activity for a result.
 * DoctorSearchFragment.startFilterForResult uses it, passing itself as the fragment so the result
 * comes back to it.
 */
package me.ondoc.patient.ui.screens.search.doctors

import app.authflow.BaseCloseableActivity
import activitykit.isOutOfResumedScope
import android.app.Activity
import androidx.fragment.app.Fragment
import doctorsearch.DoctorsFilterFragment
import me.ondoc.data.models.filters.DoctorsFilterModel
import uikit.createIntent

class DoctorSearchFilterActivity : BaseCloseableActivity() {

    private val fragmentClassName: String = DoctorsFilterFragment::class.java.name

    override fun getScreenClassName() = fragmentClassName

    companion object DoctorSearchFilterLauncher {
        fun launch(
            activity: Activity,
            fragment: Fragment?,
            requestCode: Int,
            filter: DoctorsFilterModel
        ) {
            // Launches only when isOutOfResumedScope returns true. The fragment, when given,
            // receives the result instead of the activity.
            if (activity.isOutOfResumedScope()) {
                val intent = activity.createIntent(
                    DoctorSearchFilterActivity::class.java,
                    "extra::filter" to filter
                )
                if (fragment == null){
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }
}
