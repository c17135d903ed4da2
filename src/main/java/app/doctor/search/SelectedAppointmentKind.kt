package app.doctor.search

/** The kind of appointment the quick filter's chosen type books: a visit to the clinic, else a remote one. */
val DoctorSearchStore.DoctorSearchState.selectedAppointmentType: eh0.AppointmentType
    get() = if (selectedAppointmentType() == app.appointment.AppointmentType.ClinicVisit) eh0.AppointmentType.Clinic else eh0.AppointmentType.Online
