package me.ondoc.platform.config

/** Where the doctor appointment widget on the home screen leads. */
enum class HomeAppointmentDoctorWidgetDestination {
    NorneLin,
    ClinicsSearch,
    SpecificClinicAppointment,
}
