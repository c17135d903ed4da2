// Stands in for the app's server's doctor list (`GET api/v2/doctors`, the found doctors' pages with
// their filters; the code names no path: the stand-in's), on the stand-in's data (`doctorSearch`).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The doctors each given filter narrows (a list filter keeps a doctor matching any of its values),
 * in the seed's order, a page at a time by offset and limit.
 */
internal fun ApiStandIn.doctorListRoutes() {
    val search = data.getAsJsonObject("doctorSearch")
    fun JsonObject.values(name: String) = getAsJsonArray(name)?.map { it.asString } ?: emptyList()

    route("GET", "api/v2/doctors") { request ->
        val query = request.query["query"]
        val clinics = request.queryList("clinicIds[]") + request.queryList("clinicScopeIds[]")
        val lists = mapOf(
            "clinicIds" to clinics,
            "appointmentTypes" to request.queryList("appointmentTypes[]"),
            "languages" to request.queryList("languages[]"),
        )
        val specializationIds = request.queryList("specializationIds[]")
        val specializations = specializationIds.let { ids ->
            search.getAsJsonArray("searchSpecializations").map { it.asJsonObject }
                .filter { it.get("id").asString in ids }.map { it.get("name").asString }
        }
        val experience = request.query["experience"]?.toInt()
        val age = request.query["age"]?.toInt()
        val profiles = search.getAsJsonArray("profiles").map { it.asJsonObject }.associateBy { it.get("id").asLong }
        val found = search.getAsJsonArray("doctors").map { it.asJsonObject }.filter { doctor ->
            val profile = profiles[doctor.get("id").asLong]
            (query == null || (listOf(doctor.get("name").asString) + doctor.values("specializations"))
                .any { it.contains(query, ignoreCase = true) }) &&
                lists.all { (name, wanted) -> wanted.isEmpty() || doctor.values(name).any { it in wanted } } &&
                (specializationIds.isEmpty() || doctor.values("specializations").any { it in specializations }) &&
                (request.query["gender"] == null || doctor.get("gender")?.asString == request.query["gender"]) &&
                (experience == null || (profile?.get("experience")?.asInt ?: 0) >= experience) &&
                (request.query["onlyAvailable"] != "true" || profile != null && when (age) {
                    null -> profile.get("adults").asBoolean
                    else -> profile.get("childrenFromAge")?.takeUnless { it.isJsonNull }?.asInt?.let { it <= age } ?: false
                })
        }
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: found.size
        ApiStandIn.Reply(200, JsonArray().apply {
            found.drop(offset).take(limit).forEach { doctor ->
                add(JsonObject().apply {
                    listOf("id", "name", "specializations", "clinicIds").forEach { add(it, doctor.get(it)) }
                    add("slots", JsonArray())
                })
            }
        })
    }
}
