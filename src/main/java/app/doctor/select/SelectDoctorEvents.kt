package app.doctor.select

import doctors.DoctorCatalog

/** The doctor picker's back arrow: the flow goes back a step. */
internal data object BackClicked : SelectDoctorViewModel.Event

/** The patient picked [doctor]: the flow goes on to its next step with them. */
internal data class DoctorSelected(val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo) : SelectDoctorViewModel.Event
