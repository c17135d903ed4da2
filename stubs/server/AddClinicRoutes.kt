// Stands in for the app server's endpoint of adding one's own clinic (PatientEndpoints.addClinic,
// whose path is the stand-in's): the clinic joins the signed-in patient's clinics (`myClinics`) as
// one the patient created.
package server

import com.google.gson.JsonObject

/** The route of adding an own clinic. */
internal fun ApiStandIn.addClinicRoutes() {
    // Refused: no name or no address (400).
    route("POST", "api/v2/clinics/my") { request ->
        signedInAccount(request) { patientId ->
            val name = request.form["name"].orEmpty().trim()
            val address = request.form["address"].orEmpty().trim()
            if (name.isEmpty() || address.isEmpty()) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "The clinic's name and address are required") })
            }
            val ids = data.getAsJsonArray("clinics").map { it.asJsonObject.get("id").asLong } +
                data.getAsJsonArray("myClinics").map { it.asJsonObject.getAsJsonObject("clinic").get("id").asLong }
            val clinic = JsonObject().apply {
                addProperty("id", (ids.maxOrNull() ?: 0) + 1)
                addProperty("name", name)
                add("location", JsonObject().apply { addProperty("address", address) })
                request.form["phone"]?.takeIf { it.isNotBlank() }?.let { addProperty("phone", it) }
                addProperty("isCreatedByUser", true)
                addProperty("patientId", patientId)
            }
            data.getAsJsonArray("myClinics").add(JsonObject().apply { add("clinic", clinic) })
            ApiStandIn.Reply(200, clinic)
        }
    }
}
