/*
 * Loads every page of services for a clinic group and specialization, optionally scoped by doctor
 * id, and turns each service into its own aggregated service. Pagination.paginate supplies the
 * offset and limit for each endpoint call, and the search query is always empty.
 */
package doctor.opinion.domain

import mapping.ServiceMapper
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import me.ondoc.platform.config.JsonConfig
import services.AggregatedService
import usecase.BaseUseCase
import usecase.Pagination

internal class FetchAllAvailableBelsaTraServicesUseCaseImpl(
    private val opinionEndpoints: OpinionEndpoints,
    private val jsonConfig: JsonConfig
) : BaseUseCase(), AvailableOpinionServicesUseCase {
    override suspend operator fun invoke(
        specializationId: SpecializationId,
        clinicGroupId: ClinicGroupId,
        doctorId: Long?,
    ): Result<List<AggregatedService>> {
        // A failure from any page comes back from map unchanged, so the mapping below runs only on
        // a complete list.
        return Pagination.paginate { paginationOffset, paginationLimit ->
            opinionEndpoints.getDrabeBexServices(
                clinicGroupId = clinicGroupId,
                specializationId = specializationId,
                limit = paginationLimit,
                offset = paginationOffset,
                query = "",
                doctorId = doctorId
            )
        }.map { services ->
            services.map {
                // Passing a one-element list gives one aggregated service per fetched service,
                // grouped under its own name, with titles and prices shown according to the config
                // flag.
                ServiceMapper.map(
                    services = listOf(it),
                    groupName = it.name,
                    showTitleAndPrice = jsonConfig.isShowAppointmentPrices,
                    getServiceId = { it.serviceId }
                )
            }
        }
    }
}
