// Stands in for the app server's clinic endpoints (api/v2/clinics): the clinics' price lists live in
// the stand-in's data; sections and services are filtered by the query and paged by offset; clinic
// reviews are stored for the signed-in patient.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The routes of the clinic screens. */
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
    // A clinic is reviewed by the signed-in patient with three marks from 1 to 5; the review is stored
    // with the patient's id.
    route("POST", "api/v2/clinics/{id}/reviews") { request ->
        signedInAccount(request) { patientId ->
            val id = request.path.getValue("id").toLong()
            if (data.getAsJsonArray("clinics").none { it.asJsonObject.get("id").asLong == id }) return@signedInAccount missing("No clinic $id")
            val form = request.form
            if (listOf("timeMark", "politenessMark", "comfortMark").any { form[it]?.toIntOrNull() !in 1..5 }) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Marks are from 1 to 5") })
            }
            data.getAsJsonArray("clinicReviews").add(JsonObject().apply {
                addProperty("clinicId", id)
                addProperty("patientId", patientId)
                form.forEach { (name, value) -> addProperty(name, value) }
            })
            ApiStandIn.Reply(200, null)
        }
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
