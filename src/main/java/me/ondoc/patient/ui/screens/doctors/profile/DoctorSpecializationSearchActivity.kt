package me.ondoc.patient.ui.screens.doctors.profile

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory
import doctor.selection.SpecializationFragment

/**
 * Hosts [SpecializationFragment]: one of a doctor's specializations (`extra::doctor_id`), picked
 * and handed back as an id/name pair under `extra::specialization`.
 */
class DoctorSpecializationSearchActivity : BaseActivity() {

    override fun getScreenClassName(): String = SpecializationFragment::class.java.name

    companion object {
        fun start(activity: Activity, fragment: Fragment?, doctorId: Long, requestCode: Int) {
            val intent = IntentFactory.create(activity, DoctorSpecializationSearchActivity::class.java, "extra::doctor_id" to doctorId)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
        }
    }
}
