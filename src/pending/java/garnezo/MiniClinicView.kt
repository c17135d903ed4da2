package garnezo

import me.ondoc.patient.data.models.vm.MiniClinicViewModel

interface MiniClinicView {

    /**
     * Showing the clinic requires both its data and non-null appointment arguments.
     */
    fun showClinic(clinic: MiniClinicViewModel, appointmentArgs: AppointmentArgs)
}
