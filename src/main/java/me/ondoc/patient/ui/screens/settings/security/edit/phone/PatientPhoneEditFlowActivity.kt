package me.ondoc.patient.ui.screens.settings.security.edit.phone

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import me.ondoc.patient.core.navigation.Destination
import navigation.rootIntent

/** The phone's change: the root's [Destination.Settings.PatientPhoneEditFlow] (it edits the phone kept on the profile). */
object PatientPhoneEditFlowActivity {
    @Suppress("UNUSED_PARAMETER")
    fun startForResult(activity: Activity, launcher: ActivityResultLauncher<Intent>, phone: String?) =
        launcher.launch(rootIntent(activity, Destination.Settings.PatientPhoneEditFlow))
}
