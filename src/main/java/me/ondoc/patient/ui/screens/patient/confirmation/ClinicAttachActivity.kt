package me.ondoc.patient.ui.screens.patient.confirmation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.authflow.BaseDetailsActivity

/** Hosts the clinic attach by access code; closing it asks its opener to reload the patient's clinics. */
class ClinicAttachActivity : BaseDetailsActivity() {
    override fun getScreenClassName(): String = ClinicAttachFragment::class.java.name

    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    companion object {
        fun startForResult(fragment: Fragment, requestCode: Int) {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(Intent(fragment.requireContext(), ClinicAttachActivity::class.java), requestCode)
        }
    }
}
