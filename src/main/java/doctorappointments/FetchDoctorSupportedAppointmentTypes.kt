/*
 * Fetches a doctor's appointment types: the implementation passes the doctor id to the booking
 * endpoints inside the base use case's safeCall and returns the Result it gives.
 */
package doctorappointments

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import me.ondoc.patient.libs.network.booking.data.DoctorAppointmentTypeModel
import usecase.BaseUseCase

/** The appointment types a doctor takes, each with its price range. */
interface FetchDoctorSupportedAppointmentTypes {
    suspend operator fun invoke(doctorId: Long): Result<List<DoctorAppointmentTypeModel>>
}

class FetchDoctorSupportedAppointmentTypesImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchDoctorSupportedAppointmentTypes {
    override suspend fun invoke(doctorId: Long): Result<List<DoctorAppointmentTypeModel>> =
        safeCall { endpoints.getDoctorAppointmentTypes(doctorId) }
}
