// Stands in for the app's server's events endpoints (api/v2/events): the patient's events held in
// the stand-in's data, read and changed in memory.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The events: the actual ones (not archived) by start date, planned ones (no date) first; the
 * archived ones latest first; both paged by offset and limit.
 */
internal fun ApiStandIn.eventRoutes() {
    route("GET", "api/v2/events/actual") { request -> ApiStandIn.Reply(200, eventsPage(archived = false, request)) }
    route("GET", "api/v2/events/archived") { request -> ApiStandIn.Reply(200, eventsPage(archived = true, request)) }
}

private fun ApiStandIn.eventsPage(archived: Boolean, request: ApiStandIn.Request): JsonArray {
    val events = data.getAsJsonArray("events").map { it.asJsonObject }
        .filter { (it.get("isArchived")?.asBoolean ?: false) == archived }
        .sortedBy { startDate(it) ?: Long.MIN_VALUE }
        .let { if (archived) it.reversed() else it }
    val offset = request.query["offset"]?.toInt() ?: 0
    val limit = request.query["limit"]?.toInt() ?: events.size
    return JsonArray().apply { events.drop(offset).take(limit).forEach(::add) }
}

private fun startDate(event: JsonObject): Long? =
    event.get("startDate")?.takeUnless { it.isJsonNull }?.asLong
