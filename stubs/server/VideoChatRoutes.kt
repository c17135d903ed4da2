// Stands in for the app server's video chat endpoints (api/v2/videochat) on the seed's `videochat`:
// an event's conference and its participants, joining it (a session made and stored, answered with
// the event's call account) and the session's call log.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** An event without a conference or a session not made here is 404. */
internal fun ApiStandIn.videoChatRoutes() {
    val videochat = data.getAsJsonObject("videochat")
    val conferences = videochat.getAsJsonArray("conferences").map { it.asJsonObject }
    val sessions = videochat.getAsJsonArray("sessions")
    fun notFound(what: String) = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No $what") })

    route("GET", "api/v2/videochat/events") { request ->
        val eventId = request.query["event_id"]?.toLongOrNull()
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
        val found = conferences.filter { it.get("eventId").asLong == eventId }.drop(offset).take(limit)
        ApiStandIn.Reply(200, JsonArray().apply { found.forEach(::add) })
    }
    route("GET", "api/v2/videochat/conferences/{conferenceId}/participants") { request ->
        val id = request.path.getValue("conferenceId")
        if (conferences.none { it.get("id").asString == id }) return@route notFound("conference $id")
        ApiStandIn.Reply(200, videochat.getAsJsonObject("participants").getAsJsonArray(id) ?: JsonArray())
    }
    route("POST", "api/v2/videochat/events/{eventId}/connection") { request ->
        val eventId = request.path.getValue("eventId")
        val account = videochat.getAsJsonObject("accounts").getAsJsonObject(eventId)
        if (conferences.none { it.get("eventId").asString == eventId } || account == null) return@route notFound("video chat of event $eventId")
        val session = JsonObject().apply {
            addProperty("id", sessions.size() + 1L)
            addProperty("eventId", eventId.toLong())
            add("log", JsonArray())
        }
        sessions.add(session)
        ApiStandIn.Reply(200, JsonObject().apply {
            addProperty("sessionId", session.get("id").asLong)
            add("voximplantConfig", account)
        })
    }
    route("POST", "api/v2/videochat/sessions/{sessionId}/log") { request ->
        val session = sessions.map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path.getValue("sessionId") }
            ?: return@route notFound("session ${request.path["sessionId"]}")
        session.getAsJsonArray("log").add(request.json)
        ApiStandIn.Reply(200, null)
    }
}
