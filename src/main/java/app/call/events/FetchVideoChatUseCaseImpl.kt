/*
 * Fetches one event's details by asking the video chat endpoints for a one-item page at offset
 * zero, and hands the outcome back as a Result.
 */
package app.call.events

import app.voice.HistoryEventFetcher
import fi0.UseCase
import me.ondoc.patient.libs.network.videochat.data.VideochatEndpoints
import conference.ConferenceDto as EventDetails

class FetchVideoChatUseCaseImpl(
    private val videochatEndpoints: VideochatEndpoints,
) : UseCase(), HistoryEventFetcher {

    override suspend fun fetchEventDetails(eventId: Long): Result<EventDetails> {
        return resultOf {
            videochatEndpoints.fetchEvents(eventId = eventId, offset = 0, limit = 1).let { response ->
                // picks the event out of the fetched list
                response.first()
            }
        }
    }
}
