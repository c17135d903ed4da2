package eventdetails

import event.EventModel
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import usecase.BaseUseCase

/** Loads one event's details. */
interface EventDetailsFetcher {
    /** [previousScreen] names the screen asking, when one does. */
    suspend fun fetch(eventId: Long, previousScreen: String?): Result<EventModel>
}

/** Reads the event from the events endpoint. */
class EventDetailsFetcherImpl(private val endpoints: EventsEndpoints) : BaseUseCase(), EventDetailsFetcher {
    override suspend fun fetch(eventId: Long, previousScreen: String?): Result<EventModel> =
        safeCall { endpoints.getEventDetails(eventId, previousScreen.orEmpty()) }
}
