package app.voice

import conference.ConferenceDto as HistoryEvent

/**
 * Like RemoteEventFetcher, failure comes back inside Result rather than thrown.
 */
interface HistoryEventFetcher {

    /**
     * Fetches event details by ID.
     */
    suspend fun fetchEventDetails(eventId: Long): Result<HistoryEvent>
}
