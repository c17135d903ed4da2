/*
 * Opens the personal doctor's screen for one clinic. start puts the clinic id under
 * extra::clinic_id, and the closeable base activity hosts the fragment that getScreenClassName
 * names.
 */
package me.ondoc.patient.ui.screens.doctors.profile

import android.app.Activity
import app.authflow.BaseCloseableActivity
import app.fragment.base.IntentFactory
import doctor.selection.PersonalDoctorFragment

/** Hosts [PersonalDoctorFragment]: the personal doctor's clinic, called back or chatted with. */
class PersonalDoctorActivity : BaseCloseableActivity() {

    override fun getScreenClassName(): String = PersonalDoctorFragment::class.java.name

    companion object {
        fun start(activity: Activity, clinicId: Long) {
            activity.startActivity(IntentFactory.create(activity, PersonalDoctorActivity::class.java, "extra::clinic_id" to clinicId))
        }
    }
}
