/*
 * Fetches the diagnostic directions the given clinics offer in one city in a single call; safeCall
 * turns a thrown error into a failed Result and lets cancellation through.
 */
package usecases

import directions.Direction
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** The diagnostic directions the clinics offer in the city [cityId]. */
interface FetchAllDirectionsUseCase {
    suspend operator fun invoke(clinicIds: List<Long>, cityId: Long): Result<List<Direction>>
}

class FetchAllDirectionsUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchAllDirectionsUseCase {
    override suspend fun invoke(clinicIds: List<Long>, cityId: Long): Result<List<Direction>> =
        safeCall { endpoints.getDiagnosticDirections(clinicIds, cityId) }
}
