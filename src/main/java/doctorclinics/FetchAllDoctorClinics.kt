package doctorclinics

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import me.ondoc.patient.libs.network.booking.data.DoctorClinicModel
import usecase.BaseUseCase

/** The clinics a doctor works in, with the price there; only those taking bookings when [onlyAvailable]. */
interface FetchAllDoctorClinics {
    suspend operator fun invoke(doctorId: Long, onlyAvailable: Boolean): Result<List<DoctorClinicModel>>
}

class FetchAllDoctorClinicsImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchAllDoctorClinics {
    override suspend fun invoke(doctorId: Long, onlyAvailable: Boolean): Result<List<DoctorClinicModel>> =
        safeCall { endpoints.getDoctorClinics(doctorId, onlyAvailable) }
}
