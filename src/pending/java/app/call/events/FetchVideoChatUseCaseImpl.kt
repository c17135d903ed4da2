package app.call.events

import app.voice.HistoryEventFetcher
import fi0.AbstractUseCase
import me.ondoc.patient.libs.network.videochat.data.VideochatEndpoints
import qn.e0_2
import vk0.EventDetails

class FetchVideoChatUseCaseImpl(
    private val videochatEndpoints: VideochatEndpoints,
) : AbstractUseCase(), HistoryEventFetcher {

    /**
     * Errors are returned inside the Result rather than thrown to the caller.
     */
    override suspend fun fetchEventDetails(eventId: Long): Result<EventDetails> {
        return runCatchingSuspend {
            // Requests at most one event for this id, starting from offset 0.
            videochatEndpoints.fetchEvents(eventId = eventId, offset = 0, limit = 1).let { response ->
                // picks the event out of the fetched list
                e0_2.p0(response)
            }
        }
    }
}
