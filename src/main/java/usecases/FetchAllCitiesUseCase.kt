/*
 * Fetches the diagnostic cities of the given clinics in one call; safeCall turns a thrown error
 * into a failed Result and lets cancellation through.
 */
package usecases

import clinic.ClinicTimeZone
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** The cities the clinics are in. */
interface FetchAllCitiesUseCase {
    suspend operator fun invoke(clinicIds: List<Long>): Result<List<ClinicTimeZone>>
}

class FetchAllCitiesUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchAllCitiesUseCase {
    override suspend fun invoke(clinicIds: List<Long>): Result<List<ClinicTimeZone>> =
        safeCall { endpoints.getDiagnosticCities(clinicIds) }
}
