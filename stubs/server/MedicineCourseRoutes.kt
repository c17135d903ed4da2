// Stands in for the app's server's endpoints of a prescription's course, which its details call:
// the signed-in patient's prescription (`medicine.prescriptions` in the seed) is started (today, or
// from its own start date), stopped (to the archive) and rated; another's is 404.
package server

import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

internal fun ApiStandIn.medicineCourseRoutes() {
    val prescriptions = data.getAsJsonObject("medicine").getAsJsonArray("prescriptions")
    fun withPrescription(request: ApiStandIn.Request, change: (JsonObject) -> Unit) = signedInAccount(request) { accountId ->
        prescriptions.map { it.asJsonObject }
            .firstOrNull { it.get("patientId").asLong == accountId && it.get("id").asString == request.path.getValue("id") }
            ?.let { change(it); ApiStandIn.Reply(200, it) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No prescription ${request.path.getValue("id")}") })
    }
    route("POST", "api/v2/medicines/{id}/start") { request ->
        withPrescription(request) {
            it.addProperty("isActivated", true)
            it.addProperty("startDate", OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")))
        }
    }
    route("POST", "api/v2/medicines/{id}/activate") { request -> withPrescription(request) { it.addProperty("isActivated", true) } }
    route("POST", "api/v2/medicines/{id}/stop") { request ->
        withPrescription(request) {
            it.addProperty("isActivated", false)
            it.addProperty("status", "archived")
        }
    }
    route("POST", "api/v2/medicines/{id}/reaction") { request ->
        withPrescription(request) { it.addProperty("reactionType", request.form.getValue("reaction")) }
    }
}
