package app.booking.mapping

import search.SearchResults
import services.AggregatedService

/**
 * One row of the selection list, holding either a clinic or an aggregated service.
 */
sealed class SelectItem {
    data class ClinicItem(val clinic: SearchResults.Clinic) : SelectItem()

    data class ServiceItem(val services: AggregatedService) : SelectItem()
}
