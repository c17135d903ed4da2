package app.navigation.items

import android.app.Activity
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.app.update.ui.AppUpdateActivity

/** This version can't work with the server: the screen opens the forced update prompt. */
fun AppStatusView.onAppIncompatible() {
    val activity = this as? Activity ?: (this as? Fragment)?.activity ?: return
    AppUpdateActivity.start(activity, Destination.AppUpdate.ForceUpdate)
}
