package domain

import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.clinic.data.ClinicEndpoints

/** Gives the endpoints a facade's repositories were built with. */
interface PatientProfileMapper {
    fun getEndpoints(): PatientEndpoints

    fun provideClinicEndpoints(): ClinicEndpoints
}
