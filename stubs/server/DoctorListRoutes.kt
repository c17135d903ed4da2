// Stands in for the app's server's doctor list (`GET api/v2/doctors`, the found doctors' pages with
// their filters; the code names no path: the stand-in's), on the stand-in's data (`doctorSearch`),
// each doctor with its clinics and its free times there (the booking data's slots).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.OffsetDateTime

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
        val types = request.queryList("appointmentTypes[]")
        val patientId = request.token?.let { data.getAsJsonObject("sessions").get(it)?.asLong }
        ApiStandIn.Reply(200, JsonArray().apply {
            found.drop(offset).take(limit).forEach { doctor ->
                val doctorId = doctor.get("id").asLong
                add(JsonObject().apply {
                    listOf("id", "name", "specializations", "clinicIds").forEach { add(it, doctor.get(it)) }
                    add("slots", JsonArray())
                    add("doctor", JsonObject().apply {
                        listOf("id", "name").forEach { add(it, doctor.get(it)) }
                        doctor.get("gender")?.let { addProperty("gender", it.asString.replaceFirstChar(Char::uppercase)) }
                        add("specializations", JsonArray().apply {
                            doctor.values("specializations").forEach { name ->
                                val id = search.getAsJsonArray("searchSpecializations").map { it.asJsonObject }
                                    .firstOrNull { it.get("name").asString == name }?.get("id")?.asLong ?: 0
                                add(JsonObject().apply { addProperty("id", id); addProperty("name", name); addProperty("alias", "") })
                            }
                        })
                        profiles[doctorId]?.get("experience")?.let { add("workExperience", it) }
                    })
                    addProperty("isFavorite", patientId != null && search.getAsJsonArray("favorites")?.map { it.asJsonObject }.orEmpty()
                        .any { it.get("patientId").asLong == patientId && it.get("doctorId").asLong == doctorId })
                    // Each of the doctor's clinics with the doctor's free times there (of the types asked), the nearest first.
                    add("clinics", JsonArray().apply {
                        doctor.values("clinicIds").forEach { clinicId ->
                            val clinic = search.getAsJsonArray("clinics").map { it.asJsonObject }.firstOrNull { it.get("id").asString == clinicId }
                                ?: return@forEach
                            add(JsonObject().apply {
                                add("location", JsonObject().apply {
                                    add("clinic", clinic.deepCopy().apply { if (!has("services")) add("services", JsonArray()) })
                                })
                                add("slots", JsonArray().apply {
                                    data.getAsJsonObject("booking").getAsJsonArray("slots").map { it.asJsonObject }.filter { slot ->
                                        slot.get("doctorId")?.asLong == doctorId && slot.get("clinicId").asString == clinicId &&
                                            (types.isEmpty() || slot.get("type").asString in types) && holder(slot) == null
                                    }.sortedBy { OffsetDateTime.parse(it.get("start").asString) }.forEach { slot ->
                                        add(JsonObject().apply {
                                            addProperty("start", slot.get("start").asString)
                                            addProperty("end", end(slot).toString())
                                        })
                                    }
                                })
                            })
                        }
                    })
                })
            }
        })
    }
}
