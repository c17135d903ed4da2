// Stands in for the app's server's medicine intake endpoints that a reminder's buttons call (the
// push names the path): each intake (`medicine.receptions` in the seed) is marked taken, skipped
// or postponed in memory.
package server

import com.google.gson.JsonObject

/** A reminder button's call: the intake's status becomes the action; an unknown intake or action is 404. */
internal fun ApiStandIn.medicineRoutes() {
    val statuses = mapOf("take" to "TAKEN", "skip" to "SKIPPED", "postpone" to "POSTPONED")
    route("POST", "api/v2/medicine/receptions/{id}/{action}") { request ->
        val reception = data.getAsJsonObject("medicine").getAsJsonArray("receptions").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("id") }
        val status = statuses[request.path.getValue("action")]
        if (reception == null || status == null) {
            ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No intake ${request.path.getValue("id")}") })
        } else {
            reception.addProperty("status", status)
            ApiStandIn.Reply(200, reception)
        }
    }
}
