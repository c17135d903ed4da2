package me.ondoc.patient.ui.screens.auth

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The server's own message that this version can't be used, shown over [activity]. */
object IncompatibleCustomActivity {
    fun start(activity: Activity, message: String?) {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
