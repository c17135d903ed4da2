package me.ondoc.patient.libs.network.appointment.data

import me.ondoc.patient.libs.network.doctorsearch.data.DoctorServiceModel
import xi0.Clinic

/** A doctor's service with the clinic it is given in (none for one tied to no clinic). */
data class ClinicServiceModel(val clinic: Clinic?, val category: String?, val service: DoctorServiceModel)
