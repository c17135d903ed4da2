/*
 * Loads the doctors for one service id by letting fetchAllPages drive the paged getDrabeBexDoctors
 * endpoint, and exposes the result through OpinionServiceDetailsSource.
 */
package doctor.opinion.domain

import doctors.Doctor
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import usecase.BaseUseCase
import usecase.fetchAllPages

internal class FetchAllAvailableDoctorsUseCaseImpl(
    private val endpoints: OpinionEndpoints
) : OpinionServiceDetailsSource, BaseUseCase() {

    override suspend fun fetchServiceDetails(id: Long): Result<List<Doctor>> {
        // This endpoint takes pageSize before page.
        return fetchAllPages { page, pageSize ->
            endpoints.getDrabeBexDoctors(id, pageSize, page)
        }
    }
}
