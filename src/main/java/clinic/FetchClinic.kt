/*
 * Loads one clinic by id from the booking endpoints, with BaseUseCase's safeCall turning the call
 * into a Result.
 */
package clinic

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import xi0.Clinic

/** Loads one clinic. */
interface FetchClinic {
    suspend operator fun invoke(clinicId: Long): Result<Clinic>
}

class FetchClinicImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchClinic {
    override suspend fun invoke(clinicId: Long): Result<Clinic> = safeCall { endpoints.getClinic(clinicId) }
}
