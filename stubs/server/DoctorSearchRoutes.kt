// Stands in for the app's server's doctor search endpoints (doctors found by a query, the
// specializations doctors are found by, a doctor's waiting list), on the stand-in's data (`doctorSearch` in the seed).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The doctor search's routes. Each filter a request gives narrows the list (a list filter keeps
 * what matches any of its values); lists come a page at a time by offset and limit.
 */
internal fun ApiStandIn.doctorSearchRoutes() {
    val search = data.getAsJsonObject("doctorSearch")
    fun list(name: String) = search.getAsJsonArray(name).map { it.asJsonObject }
    fun JsonObject.values(name: String) = getAsJsonArray(name).map { it.asString }
    fun JsonObject.holds(query: String?) = query == null ||
        (listOf(get("name").asString) + (getAsJsonArray("specializations")?.map { it.asString } ?: emptyList()))
            .any { it.contains(query, ignoreCase = true) }

    // The specializations, of one clinic when clinicId is given.
    route("GET", "api/v2/specializations") { request ->
        val clinicId = request.query["clinicId"]?.toLong()
        val found = list("specializations").filter { specialization ->
            clinicId == null || specialization.getAsJsonArray("clinicIds").any { it.asLong == clinicId }
        }
        ApiStandIn.Reply(200, JsonArray().apply { found.forEach(::add) })
    }

    // The specializations whose name holds the query, narrowed by clinics, programs, types and tags.
    route("GET", "api/v2/doctors/specializations") { request ->
        val query = request.query["query"]
        val clinics = request.queryList("clinicIds[]") + request.queryList("directClinicIds[]") +
            (if (request.query["onlyVisitedClinics"] == "true") search.getAsJsonArray("visitedClinicIds").map { it.asString } else emptyList())
        val filters = mapOf(
            "clinicIds" to clinics,
            "programIds" to request.queryList("programIds[]"),
            "appointmentTypes" to request.queryList("appointmentTypes[]"),
            "scheduleGroupTags" to request.queryList("scheduleGroupTags[]"),
        )
        val found = list("searchSpecializations").filter { specialization ->
            (query == null || specialization.get("name").asString.contains(query, ignoreCase = true)) &&
                filters.all { (name, wanted) -> wanted.isEmpty() || specialization.values(name).any { it in wanted } }
        }
        ApiStandIn.Reply(200, page(found, request))
    }

    // Doctors whose name or specialization holds the query: those of the visited clinics first.
    fun grouped(request: ApiStandIn.Request, chatOnly: Boolean): ApiStandIn.Reply {
        val visited = search.getAsJsonArray("visitedClinicIds").map { it.asLong }
        val found = list("doctors").filter { it.holds(request.query["query"]) && (!chatOnly || it.get("chat").asBoolean) }
        val (primary, secondary) = found.partition { doctor -> doctor.getAsJsonArray("clinicIds").any { it.asLong in visited } }
        val shown = page(primary + secondary, request).map { it.asJsonObject }
        return ApiStandIn.Reply(200, JsonObject().apply {
            add("primary", JsonArray().apply { shown.filter { it in primary }.forEach(::add) })
            add("secondary", JsonArray().apply { shown.filter { it in secondary }.forEach(::add) })
        })
    }
    route("GET", "api/v2/doctors/grouped") { request -> grouped(request, chatOnly = request.query["withChat"] == "true") }
    route("GET", "api/v2/doctors/grouped/chat") { request -> grouped(request, chatOnly = true) }

    // The signed-in patient joins a found doctor's waiting list: the request is stored.
    route("POST", "api/v2/doctors/{id}/waiting-list") { request ->
        signedInAccount(request) { patientId ->
            val doctorId = request.path.getValue("id").toLong()
            if (list("doctors").none { it.get("id").asLong == doctorId }) {
                return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No doctor $doctorId") })
            }
            search.getAsJsonArray("waitingList").add(JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("doctorId", doctorId)
            })
            ApiStandIn.Reply(200, null)
        }
    }
}

/** A page of [items] by the request's offset and limit (all from the offset without a limit). */
private fun page(items: List<JsonElement>, request: ApiStandIn.Request): JsonArray {
    val offset = request.query["offset"]?.toInt() ?: 0
    val limit = request.query["limit"]?.toInt() ?: items.size
    return JsonArray().apply { items.drop(offset).take(limit).forEach(::add) }
}
