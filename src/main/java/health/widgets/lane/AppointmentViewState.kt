package health.widgets.lane

import app.health.vm.MainScreenState
import clinic.ClinicModel2

/** What the appointment widget lists: the clinic it books at, null for any clinic. */
val MainScreenState.ClinicAppointmentState.viewState: ClinicModel2?
    get() = (this as? MainScreenState.ClinicAppointmentState.SpecificClinicAppointment)?.clinic
