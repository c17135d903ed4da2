// Stands in for the app server's endpoint that takes the device's time zone (the code's
// autoUpdateTimeZone): a patient whose zone follows the device gets it; the answer is its entry.
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.deviceTimeZoneRoutes() {
    route("PUT", "api/v2/patient/time-zone/device") { request ->
        signedInAccount(request) { accountId ->
            val zone = request.form.getValue("deviceTimeZone")
            val entry = data.getAsJsonArray("timeZones").map { it.asJsonObject }.firstOrNull { it.get("serverName").asString == zone }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No time zone $zone") })
            val patient: JsonObject = patient(accountId)
            if (patient.get("isAutoTimeZone")?.asBoolean == true) patient.addProperty("timeZone", zone)
            ApiStandIn.Reply(200, entry)
        }
    }
}
