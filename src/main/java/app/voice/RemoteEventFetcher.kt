/*
 * Looks up by event ID and returns the attach link or failure in a Result.
 */
package app.voice

import esia.EsiaAttachLink

interface RemoteEventFetcher {
    suspend fun fetchEvent(eventId: Long): Result<EsiaAttachLink>
}
