// Stands in for the app server's clinic callback requests (ClinicProfileEndpoints.requestCallback,
// whose path is the stand-in's): a request is kept in the seed's `callbackRequests` with the clinic,
// the signed-in patient and the patient's phone.
package server

import com.google.gson.JsonObject

/** The routes of the clinic callback. */
internal fun ApiStandIn.clinicCallbackRoutes() {
    // Refused: an unknown clinic (404), one that takes no callbacks, a time already past (400).
    route("POST", "api/v2/clinics/{id}/callback-requests") { request ->
        signedInAccount(request) { patientId ->
            val id = request.path.getValue("id")
            val clinic = data.getAsJsonArray("clinics").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
                ?: return@signedInAccount refuse(404, "No clinic $id")
            val time = request.form["time"]?.toLongOrNull() ?: return@signedInAccount refuse(400, "No time given")
            when {
                clinic.get("allowCallback")?.asBoolean != true -> refuse(400, "The clinic does not call back")
                time < System.currentTimeMillis() -> refuse(400, "This time has already passed")
                else -> {
                    data.getAsJsonArray("callbackRequests").add(JsonObject().apply {
                        addProperty("clinicId", id.toLong())
                        addProperty("patientId", patientId)
                        add("phone", patient(patientId).get("phone"))
                        addProperty("time", time)
                        addProperty("origin", request.form["origin"])
                        request.form["sessionId"]?.let { addProperty("sessionId", it.toLong()) }
                    })
                    ApiStandIn.Reply(200, null)
                }
            }
        }
    }
}
