package me.ondoc.patient.ui.screens.doctors.profile

import android.app.Activity
import me.ondoc.patient.features.doctor.profile.ui.DoctorProfileActivity

/** The personal doctor's card: the doctor's profile. */
object PersonalDoctorPlaceholderActivity {
    fun start(activity: Activity, doctorId: Long) = DoctorProfileActivity.start(activity, doctorId)
}
