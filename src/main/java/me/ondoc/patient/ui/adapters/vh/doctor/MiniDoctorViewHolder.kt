/*
 * Shows a doctor's full name in a TextView built in code, with no inflated layout. A click reports
 * the doctor's id through MiniDoctorCallbacks. bind sets or clears the listener each time it is
 * called, and destroy drops it.
 */
package me.ondoc.patient.ui.adapters.vh.doctor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.common.Destroyable
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel

interface MiniDoctorCallbacks {
    fun onDoctorSelected(doctorId: Long)
}

/** A record's doctor card: the full name; a tap opens the doctor when the id is known. */
class MiniDoctorViewHolder(val itemView: TextView) : Destroyable {

    fun bind(doctor: MiniDoctorViewModel, callbacks: MiniDoctorCallbacks) {
        itemView.text = doctor.fullName
        val doctorId = doctor.id
        // A null id clears any listener left from an earlier bind, so a reused view cannot open
        // the previous doctor.
        itemView.setOnClickListener(if (doctorId == null) null else ({ callbacks.onDoctorSelected(doctorId) }))
    }

    override fun destroy() {
        itemView.setOnClickListener(null)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): MiniDoctorViewHolder = MiniDoctorViewHolder(TextView(inflater.context))
    }
}
