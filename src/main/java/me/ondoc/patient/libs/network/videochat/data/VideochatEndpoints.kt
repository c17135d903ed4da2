/*
 * Retrofit calls for an event's video chat. They list the event's conferences page by page, fetch
 * a conference's participants, request the connection settings for an event with a POST, and post
 * log messages for a session. Each call is a suspend function that returns the parsed body, so a
 * failing status throws.
 */
package me.ondoc.patient.libs.network.videochat.data

import com.google.gson.JsonObject
import conference.ConferenceDto
import conference.ParticipantDto
import connection.ConnectionSettings
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** An event's video chat: the conference, its participants, joining it and the call's log. */
interface VideochatEndpoints {
    /**
     * Paging is by the offset and limit query parameters, which are sent to the server as given.
     */
    @GET("api/v2/videochat/events")
    suspend fun fetchEvents(
        @Query("event_id") eventId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): List<ConferenceDto>

    @GET("api/v2/videochat/conferences/{conferenceId}/participants")
    suspend fun getParticipants(@Path("conferenceId") conferenceId: Long): List<ParticipantDto>

    @POST("api/v2/videochat/events/{eventId}/connection")
    suspend fun getConnectionByEventId(@Path("eventId") eventId: Long): ConnectionSettings

    /**
     * The message goes as a raw JSON object body, and no body is read back.
     */
    @POST("api/v2/videochat/sessions/{sessionId}/log")
    suspend fun log(@Path("sessionId") sessionId: Long, @Body message: JsonObject)
}
