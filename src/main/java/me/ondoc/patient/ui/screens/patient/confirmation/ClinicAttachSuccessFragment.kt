package me.ondoc.patient.ui.screens.patient.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.android.ext.closeScreen
import registration.R

/** After a clinic asked the app's activation: what to do next, and Done to close. */
class ClinicAttachSuccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_clinic_attach_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.fcas_btn_done)!!.setOnClickListener { closeScreen() }
    }
}
