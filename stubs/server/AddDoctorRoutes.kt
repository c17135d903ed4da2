// Stands in for the app server's endpoints of adding one's own doctor (the doctor added, the
// cities it is found in, a doctor's access settings): the added doctors join the patient's
// doctors (`myDoctors`), the cities are the seed's `cities` (found by name with the clinic search's route), the specializations the doctor
// search's.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.hypot

/** The routes of adding an own doctor. */
internal fun ApiStandIn.addDoctorRoutes() {
    fun cities() = data.getAsJsonArray("cities").map { it.asJsonObject }
    fun refuse(message: String) = ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", message) })

    // The city nearest the point, within about a degree.
    route("GET", "api/v2/cities/by-location") { request ->
        val latitude = request.query.getValue("latitude").toDouble()
        val longitude = request.query.getValue("longitude").toDouble()
        val near = cities().map { it to hypot(it.get("latitude").asDouble - latitude, it.get("longitude").asDouble - longitude) }
            .filter { it.second < 1.0 }.minByOrNull { it.second }?.first
        ApiStandIn.Reply(200, JsonArray().apply { near?.let(::add) })
    }
    route("POST", "api/v2/doctors/my") { request ->
        val name = request.form["name"].orEmpty().trim()
        val surname = request.form["surname"].orEmpty().trim()
        if (name.isEmpty() || surname.isEmpty()) return@route refuse("The doctor's name and surname are required")
        val city = cities().firstOrNull { it.get("id").asString == request.form["cityId"] }
            ?: return@route refuse("No city ${request.form["cityId"]}")
        val specialization = data.getAsJsonObject("doctorSearch").getAsJsonArray("specializations").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.form["specializationId"] }
            ?: return@route refuse("No specialization ${request.form["specializationId"]}")
        val doctors = data.getAsJsonArray("myDoctors")
        val doctor = JsonObject().apply {
            addProperty("id", (doctors.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0) + 1)
            addProperty("surname", surname)
            addProperty("name", name)
            request.form["patronymic"]?.takeIf { it.isNotBlank() }?.let { addProperty("patronymic", it) }
            addProperty("cityId", city.get("id").asLong)
            add("specializations", JsonArray().apply {
                add(JsonObject().apply { add("id", specialization.get("id")); add("name", specialization.get("name")) })
            })
            addProperty("access", "DENIED")
            addProperty("isSharingEnabled", false)
            addProperty("allowSendReview", false)
            add("clinics", JsonArray())
        }
        doctors.add(doctor)
        ApiStandIn.Reply(200, doctor)
    }
    route("GET", "api/v2/doctors/{id}/additional-info") { request ->
        val doctor = data.getAsJsonArray("myDoctors").map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path["id"] }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No doctor") })
        ApiStandIn.Reply(200, JsonObject().apply {
            add("accessSettings", JsonObject().apply { addProperty("id", doctor.get("id").asLong) })
            addProperty("isInstantChatEnabled", doctor.get("chat")?.asBoolean ?: false)
        })
    }
}
