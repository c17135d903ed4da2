// Stands in for the app's server's medical card endpoints (api/v2/medical-card): the card's
// visibility and its records (`medicalCard` in the seed), listed newest first, filtered and paged.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The records of the kinds asked for (`types`, comma-separated server names) whose title contains
 * `query`, newest first, from `offset`, at most `limit`.
 */
internal fun ApiStandIn.medicalCardRoutes() {
    val card = data.getAsJsonObject("medicalCard")
    route("GET", "api/v2/medical-card/visibility") { ApiStandIn.Reply(200, card.get("visibility")) }
    route("GET", "api/v2/medical-card/records") { request ->
        val types = request.query["types"].orEmpty().split(',').filter { it.isNotEmpty() }.toSet()
        val query = request.query["query"].orEmpty().lowercase()
        val found = card.getAsJsonArray("records").map { it.asJsonObject }
            .filter { it.get("type").asString in types && it.get("title").asString.lowercase().contains(query) }
            .sortedByDescending { it.get("creationTime").asLong }
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: found.size
        ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach(::add) })
    }
}
