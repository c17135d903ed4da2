package clinicappointments

import appointment.appointmentTypeOf
import eh0.AppointmentType
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** The appointment types a clinic takes (server values it doesn't know are left out). */
interface FetchClinicSupportedAppointmentTypes {
    suspend operator fun invoke(clinicId: Long): Result<List<AppointmentType>>
}

class FetchClinicSupportedAppointmentTypesImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchClinicSupportedAppointmentTypes {
    override suspend fun invoke(clinicId: Long): Result<List<AppointmentType>> =
        safeCall { endpoints.getClinicAppointmentTypes(clinicId).mapNotNull(::appointmentTypeOf) }
}
