package mapping

import services.AggregatedService
import services.DoctorOnlineService

/** Groups a doctor's services under one name. */
object ServiceMapper {
    /** The price is the first service's; it is shown only when [showTitleAndPrice]. */
    fun map(
        services: List<DoctorOnlineService>,
        groupName: String,
        showTitleAndPrice: Boolean,
        getServiceId: (DoctorOnlineService) -> Long,
    ): AggregatedService = AggregatedService(
        name = groupName,
        priceState = services.first().price,
        isPriceShown = showTitleAndPrice,
        services = services.map { AggregatedService.Item(getServiceId(it)) },
    )
}
