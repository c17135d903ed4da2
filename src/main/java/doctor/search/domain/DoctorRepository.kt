package doctor.search.domain

import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints

/** The doctor search's doctors on its endpoints; the module provides it, nothing in the code asks it anything yet. */
interface DoctorRepository

class DoctorRepositoryImpl(private val endpoints: DoctorSearchEndpoints) : DoctorRepository
