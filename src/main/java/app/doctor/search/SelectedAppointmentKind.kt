package app.doctor.search

/** The kind of appointment the quick filter's chosen type books: a visit to the clinic (also with none chosen), else a remote one. */
val DoctorSearchStore.DoctorSearchState.selectedAppointmentType: eh0.AppointmentType
    get() = when (miniFilterState.options.firstOrNull { it.isSelected }?.value ?: app.appointment.AppointmentType.ClinicVisit) {
        app.appointment.AppointmentType.ClinicVisit -> eh0.AppointmentType.Clinic
        else -> eh0.AppointmentType.Online
    }
