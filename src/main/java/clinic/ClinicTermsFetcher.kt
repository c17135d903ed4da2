package clinic

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase

/** Loads a clinic's terms for online appointments; blank when there are none. */
interface ClinicTermsFetcher {
    suspend fun fetch(clinicId: Long): Result<String>
}

class ClinicTermsFetcherImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), ClinicTermsFetcher {
    override suspend fun fetch(clinicId: Long): Result<String> =
        safeCall { endpoints.getClinicTerms(clinicId).text.orEmpty() }
}
