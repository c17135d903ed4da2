package doctor.opinion.domain

import clinics.ClinicGroup
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import usecase.BaseUseCase
import usecase.fetchAllPages

internal class FetchClinicGroupsWithOpinionServiceUseCaseImpl(
    private val endpoints: OpinionEndpoints
) : BaseUseCase(), FetchClinicGroupsWithOpinionServiceUseCase {

    override suspend fun fetchClinicGroups(doctorId: Long?): Result<List<ClinicGroup>> {
        // Unlike getDrabeBexDoctors, this endpoint takes page before pageSize; doctorId is
        // forwarded even when null.
        return fetchAllPages { page, pageSize ->
            endpoints.getClinicGroupsWithOpinionService(doctorId, page, pageSize)
        }
    }
}
