package events

import appointments.AppointmentModel
import me.ondoc.patient.libs.network.PagedList
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints

/** Which events a list shows. */
enum class EventsType {
    ACTUAL,
    ARCHIVE,
}

/**
 * Loads the first page of the actual or archived events; the returned list loads the next pages
 * from the same endpoint.
 */
class FetchEvents(private val endpoints: EventsEndpoints) {

    suspend operator fun invoke(type: EventsType): PagedList<AppointmentModel> {
        val events = PagedList<AppointmentModel>(PAGE_SIZE) { offset, limit ->
            when (type) {
                EventsType.ACTUAL -> endpoints.getActualEvents(offset, limit)
                EventsType.ARCHIVE -> endpoints.getArchiveEvents(offset, limit)
            }
        }
        events.loadNextPage()
        return events
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
