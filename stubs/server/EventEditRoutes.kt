// Stands in for the app's server's endpoints that store the patient's own events
// (POST api/v2/events, PATCH and DELETE api/v2/events/{id}), on the stand-in's events.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A new event of the patient's own (type USER) from the editor's request: its title becomes the
 * event's description (what the list shows), its note the comment; a change patches the fields the
 * request holds; the reminders' dates follow the start and the reminders; a delete removes the event.
 */
internal fun ApiStandIn.eventEditRoutes() {
    route("POST", "api/v2/events") { request ->
        val body = request.json.asJsonObject
        if (body.get("title")?.asString.isNullOrBlank()) {
            return@route ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "The event needs a title") })
        }
        val events = data.getAsJsonArray("events")
        val event = JsonObject().apply {
            addProperty("id", (events.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0) + 1)
            addProperty("type", "USER")
            addProperty("status", "PERSONAL")
            addProperty("isTimeHidden", false)
            addProperty("isRead", true)
            addProperty("isArchived", false)
        }
        patch(event, body)
        events.add(event)
        ApiStandIn.Reply(200, event)
    }
    route("PATCH", "api/v2/events/{id}") { request ->
        val event = event(request) ?: return@route notFound(request)
        patch(event, request.json.asJsonObject)
        ApiStandIn.Reply(200, event)
    }
    route("DELETE", "api/v2/events/{id}") { request ->
        val event = event(request) ?: return@route notFound(request)
        data.getAsJsonArray("events").remove(event)
        ApiStandIn.Reply(200, null)
    }
}

private fun ApiStandIn.event(request: ApiStandIn.Request): JsonObject? =
    data.getAsJsonArray("events").map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path["id"] }

private fun notFound(request: ApiStandIn.Request) =
    ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No event ${request.path["id"]}") })

private fun patch(event: JsonObject, body: JsonObject) {
    body.entrySet().forEach { (name, value) ->
        when (name) {
            "title" -> event.add("description", value)
            "description" -> event.add("comment", value)
            else -> event.add(name, value)
        }
    }
    // The reminders' times, as the server gives them: each reminder's minutes before the start, in epoch seconds.
    val start = event.get("startDate")?.takeUnless { it.isJsonNull }?.asLong
    event.add("dates", JsonArray().apply { if (start != null) event.get("notifications")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { add(start - it.asLong * 60) } })
}
