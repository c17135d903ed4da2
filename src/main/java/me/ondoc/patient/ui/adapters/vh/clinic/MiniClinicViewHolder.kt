/*
 * Shows a clinic's name in a TextView built in code, with no inflated layout. A click reports the
 * clinic's id through MiniClinicCallbacks. bind sets or clears the listener each time it is
 * called, and destroy drops it.
 */
package me.ondoc.patient.ui.adapters.vh.clinic

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.common.Destroyable
import me.ondoc.patient.data.models.vm.MiniClinicViewModel

interface MiniClinicCallbacks {
    fun onClinicSelected(clinicId: Long)
}

/** A record's clinic card: its name; a tap opens the clinic when its id is known. */
class MiniClinicViewHolder(val itemView: TextView) : Destroyable {

    fun bind(clinic: MiniClinicViewModel, callbacks: MiniClinicCallbacks) {
        itemView.text = clinic.name
        val clinicId = clinic.id
        // A null id clears any listener left from an earlier bind, so a reused view cannot open
        // the previous clinic.
        itemView.setOnClickListener(if (clinicId == null) null else ({ callbacks.onClinicSelected(clinicId) }))
    }

    override fun destroy() {
        itemView.setOnClickListener(null)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): MiniClinicViewHolder = MiniClinicViewHolder(TextView(inflater.context))
    }
}
