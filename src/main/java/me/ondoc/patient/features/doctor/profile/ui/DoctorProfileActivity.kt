package me.ondoc.patient.features.doctor.profile.ui

import android.app.Activity
import me.ondoc.patient.core.navigation.Destination
import navigation.openOnRoot

/** The doctor's profile: the root's [Destination.DoctorProfile], opened there. */
object DoctorProfileActivity {
    fun start(activity: Activity, doctorId: Long) = openOnRoot(activity, Destination.DoctorProfile(doctorId))
}
