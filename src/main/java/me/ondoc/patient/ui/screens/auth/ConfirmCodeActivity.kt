package me.ondoc.patient.ui.screens.auth

import android.app.Activity

/** The sign-in by a code sent to [phone]: the code screen in its phone mode. */
object ConfirmCodeActivity {
    fun start(activity: Activity, phone: String) =
        PatientConfirmRestorePasswordActivity.start(PatientConfirmRestorePasswordActivity.Mode.Phone, activity, phone, null)
}
