// Stands in for the app server's clinic endpoints (api/v2/clinics): the clinics' price lists live in
// the stand-in's data; sections and services are filtered by the query and paged by offset.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The routes of the clinic screens (part P08). */
internal fun ApiStandIn.clinicRoutes() {
    route("GET", "api/v2/clinics/{id}/price-lists") { request ->
        val sections = priceLists(request) ?: return@route missing("No clinic ${request.path["id"]}")
        ApiStandIn.Reply(200, found(sections, request, PRICE_LISTS_PAGE) { section ->
            JsonObject().apply { add("id", section.get("id")); add("title", section.get("title")) }
        })
    }
    route("GET", "api/v2/clinics/{id}/price-lists/{priceListId}/items") { request ->
        val id = request.path.getValue("priceListId").toLong()
        val section = priceLists(request)?.firstOrNull { it.get("id").asLong == id }
            ?: return@route missing("No price list $id")
        ApiStandIn.Reply(200, found(section.getAsJsonArray("items").map { it.asJsonObject }, request, ITEMS_PAGE) { it })
    }
}

// The server's page sizes: sections come 20 a page, services 30.
private const val PRICE_LISTS_PAGE = 20
private const val ITEMS_PAGE = 30

private fun ApiStandIn.priceLists(request: ApiStandIn.Request): List<JsonObject>? {
    val id = request.path.getValue("id").toLong()
    val clinic = data.getAsJsonArray("clinics").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }
    return clinic?.getAsJsonArray("priceLists")?.map { it.asJsonObject }
}

/** The [items] whose title holds the query (any case), one page of [size] from the offset. */
private fun found(items: List<JsonObject>, request: ApiStandIn.Request, size: Int, shown: (JsonObject) -> JsonElement): JsonArray {
    val query = request.query["query"].orEmpty().lowercase()
    val offset = request.query["offset"]?.toInt() ?: 0
    return JsonArray().apply {
        items.filter { it.get("title").asString.lowercase().contains(query) }.drop(offset).take(size).map(shown).forEach(::add)
    }
}

private fun missing(message: String) = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", message) })
