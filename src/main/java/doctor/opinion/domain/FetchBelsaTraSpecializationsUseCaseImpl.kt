/*
 * Fetches one page of specializations for an id, optionally narrowed by query and city, and maps
 * each one to an OpinionSpecializationItem using the configured API base URL, all inside safeCall.
 */
package doctor.opinion.domain

import config.ApiBaseUrl
import mappers.toSpecializationItem
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import booking.core.FetchBelsaTraSpecializationsUseCase
import specializations.OpinionSpecializationItem
import usecase.BaseUseCase

internal class FetchBelsaTraSpecializationsUseCaseImpl(
    private val endpoints: OpinionEndpoints,
    private val baseUrl: ApiBaseUrl,
) : BaseUseCase(), FetchBelsaTraSpecializationsUseCase {

    /**
     * A null query reaches the endpoint as an empty string, while a null cityId is passed on as
     * null.
     */
    override suspend fun fetchSpecializations(
        page: Int,
        pageSize: Int,
        query: String?,
        id: Long,
        cityId: Long?,
    ): Result<List<OpinionSpecializationItem>> = safeCall {
        // Argument order here is id, pageSize, page; baseUrl.value is read once per mapped item.
        endpoints.getDrabeBexSpecialization(id, pageSize, page, query.orEmpty(), cityId).map {
            it.toSpecializationItem(baseUrl.value)
        }
    }
}
