package fetch

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import xi0.Clinic

/** The clinics of [clinicsIds] that do the diagnostic of clinic [cid] with the lab [labId]. */
interface FetchClinics {
    suspend fun fetch(clinicsIds: List<Long>, cid: Long, labId: Long): Result<List<Clinic>>
}

class FetchClinicsImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchClinics {
    override suspend fun fetch(clinicsIds: List<Long>, cid: Long, labId: Long): Result<List<Clinic>> =
        safeCall { endpoints.getClinics(clinicsIds, cid, labId) }
}
