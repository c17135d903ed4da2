/*
 * Hosts SpecializationSearchFragment for the clinic id that start puts into the intent extras. The
 * screen is launched for a result, from the given fragment when there is one and from the activity
 * otherwise, so the result reaches whichever one started it.
 */
package me.ondoc.patient.ui.screens.selrotix.specializations

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory
import app.specialization.SpecializationSearchFragment

class DoctorSpecializationsSearchActivity : BaseActivity() {

    private val fragmentClassName = SpecializationSearchFragment::class.java.name

    override fun getScreenClassName(): String = fragmentClassName

    companion object {
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, clinicId: Long) {
            val intent = IntentFactory.create(
                activity, DoctorSpecializationsSearchActivity::class.java,
                "extra::clinic_id" to clinicId
            )

            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
