package me.ondoc.patient.ui.screens.doctors.editing

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseCloseableActivity
import app.fragment.base.IntentFactory
import doctor.editing.AddDoctorFragment

/** Hosts [AddDoctorFragment]: the patient's own doctor, added by name, city and specialization. */
class AddDoctorActivity : BaseCloseableActivity() {

    override fun getScreenClassName(): String = AddDoctorFragment::class.java.name

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(IntentFactory.create(activity, AddDoctorActivity::class.java))
        }

        /** The stored doctor comes back to [fragment] under [requestCode]. */
        fun startForResult(activity: Activity, fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(IntentFactory.create(activity, AddDoctorActivity::class.java), requestCode)
        }
    }
}
