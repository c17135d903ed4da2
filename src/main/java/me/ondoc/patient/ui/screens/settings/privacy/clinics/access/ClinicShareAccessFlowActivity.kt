package me.ondoc.patient.ui.screens.settings.privacy.clinics.access

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import navigation.openOnRoot
import navigation.rootIntent

/**
 * The clinics' access to the patient's data: the root's clinic groups list, where each group's
 * access is set ([target] and [access] are the group and the access it was opened for).
 */
@Suppress("UNUSED_PARAMETER")
object ClinicShareAccessFlowActivity {
    fun start(activity: Activity, target: Long, access: Boolean) = openOnRoot(activity, Destination.ClinicPrivacy.ClinicGroupsList)

    fun startForResult(activity: Activity, fragment: Fragment?, requestCode: Int, target: Long, access: Boolean) {
        val intent = rootIntent(activity, Destination.ClinicPrivacy.ClinicGroupsList)
        if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
    }

    fun startWithLauncher(activity: Activity, target: Long, access: Boolean, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(rootIntent(activity, Destination.ClinicPrivacy.ClinicGroupsList))
}
