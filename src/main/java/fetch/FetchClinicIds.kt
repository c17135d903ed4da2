package fetch

import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import xi0.Clinic

/** The clinics of a clinic's group, the clinic among them. */
interface FetchClinicIds {
    suspend operator fun invoke(clinicId: Long): Result<List<Clinic>>
}

class FetchClinicIdsImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchClinicIds {
    override suspend fun invoke(clinicId: Long): Result<List<Clinic>> = safeCall { endpoints.getClinicBranches(clinicId) }
}
