// Stands in for the app server's clinic search (GET api/v2/search/clinics, PatientEndpoints.searchClinics):
// the seed's clinics whose name or address holds the query, of the city, medical directions, service
// and hours asked for, of the insurance program asked for, one page from the offset; the cities (by name), a city's subways and the medical
// directions to search by (the seed's cities and medicalDirections). The code names no paths: they are the stand-in's.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The routes of the clinic search. */
internal fun ApiStandIn.clinicSearchRoutes() {
    fun cities() = data.getAsJsonArray("cities").map { it.asJsonObject }
    route("GET", "api/v2/cities") { request ->
        val query = request.query["query"].orEmpty().lowercase()
        ApiStandIn.Reply(200, JsonArray().apply {
            cities().filter { it.get("name").asString.lowercase().contains(query) }.forEach { city ->
                add(JsonObject().apply {
                    add("id", city.get("id"))
                    add("name", city.get("name"))
                    addProperty("subwaysCount", city.getAsJsonArray("subways").size())
                })
            }
        })
    }
    route("GET", "api/v2/search/cities/{id}/subways") { request ->
        val city = cities().firstOrNull { it.get("id").asString == request.path["id"] }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No city ${request.path["id"]}") })
        ApiStandIn.Reply(200, city.getAsJsonArray("subways"))
    }
    route("GET", "api/v2/search/medical-directions") { ApiStandIn.Reply(200, data.getAsJsonArray("medicalDirections")) }
    /** The clinics of the insurance program [id] (the seed program's `clinicIds`). */
    fun programClinics(id: String) = data.getAsJsonObject("insurance").getAsJsonArray("programs").map { it.asJsonObject }
        .firstOrNull { it.get("id").asString == id }?.getAsJsonArray("clinicIds")?.map { it.asString }.orEmpty()
    route("GET", "api/v2/search/clinics") { request ->
        val query = request.query["query"].orEmpty().lowercase()
        val directions = Regex("directionIds=(\\d+)").findAll(request.rawQuery).map { it.groupValues[1].toLong() }.toSet()
        val found = data.getAsJsonArray("clinics").map { it.asJsonObject }.filter { clinic ->
            fun strings(name: String) = clinic.getAsJsonArray(name)?.map { it.asString }.orEmpty()
            val text = (clinic.get("name").asString + " " + clinic.get("address")?.asString.orEmpty()).lowercase()
            text.contains(query) &&
                request.query["cityId"].let { it == null || it == clinic.get("cityId")?.asString } &&
                (directions.isEmpty() || strings("directionIds").any { it.toLong() in directions }) &&
                request.query["feature"].let { it == null || it in strings("features") } &&
                request.query["workingType"].let { it == null || it in strings("workingTypes") } &&
                request.query["programId"].let { it == null || clinic.get("id").asString in programClinics(it) }
        }
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: 20
        ApiStandIn.Reply(200, JsonArray().apply {
            found.drop(offset).take(limit).forEach { clinic ->
                add(JsonObject().apply {
                    add("id", clinic.get("id"))
                    add("name", clinic.get("name"))
                    add("address", clinic.get("address"))
                    add("city", clinic.get("city"))
                    add("subways", clinic.get("subways") ?: JsonArray())
                })
            }
        })
    }
}
