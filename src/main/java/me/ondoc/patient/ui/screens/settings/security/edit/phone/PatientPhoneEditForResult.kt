package me.ondoc.patient.ui.screens.settings.security.edit.phone

import android.app.Activity
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import navigation.rootIntent

/** The phone's change for [fragment]'s [requestCode]: the root's [Destination.Settings.PatientPhoneEditFlow]. */
@Suppress("DEPRECATION")
fun PatientPhoneEditFlowActivity.startForResult(activity: Activity, fragment: Fragment, requestCode: Int) =
    fragment.startActivityForResult(rootIntent(activity, Destination.Settings.PatientPhoneEditFlow), requestCode)
