// Stands in for the app server's diagnostic request endpoint (DiagnosticEndpoints): a signed-in
// patient's request for a diagnostic at one of the booking data's clinics is kept in the stand-in's
// "diagnosticRequests" list.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.OffsetDateTime

/** The diagnostic booking's request (the time step's). */
internal fun ApiStandIn.diagnosticRoutes() {
    route("POST", "api/v2/clinics/{id}/diagnostic-requests") { request ->
        signedInAccount(request) { patientId ->
            val clinicId = request.path.getValue("id").toLong()
            if (data.getAsJsonObject("booking").getAsJsonArray("clinics").none { it.asJsonObject.get("id").asLong == clinicId }) {
                return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No clinic $clinicId") })
            }
            val body = JsonParser.parseString(request.body).asJsonObject
            // A window that ends before it starts is refused.
            val start = OffsetDateTime.parse(body.get("startTime").asString)
            val end = OffsetDateTime.parse(body.get("endTime").asString)
            if (!end.isAfter(start)) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "The window ends before it starts") })
            }
            body.addProperty("clinicId", clinicId)
            body.addProperty("patientId", patientId)
            if (!data.has("diagnosticRequests")) data.add("diagnosticRequests", JsonArray())
            data.getAsJsonArray("diagnosticRequests").add(body)
            ApiStandIn.Reply(200, null)
        }
    }
}
