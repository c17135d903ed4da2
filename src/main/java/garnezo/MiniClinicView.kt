package garnezo

import me.ondoc.patient.data.models.vm.MiniClinicViewModel

interface MiniClinicView {

    /**
     * Either may be null: no clinic, or nothing to book at it.
     */
    fun showClinic(clinic: MiniClinicViewModel?, appointmentArgs: AppointmentArgs?)
}
