// Stands in for the app server's clinic group (company) endpoints (api/v2/clinic-groups): the
// companies live in the stand-in's data.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The routes of the company screens. */
internal fun ApiStandIn.companyRoutes() {
    route("GET", "api/v2/clinic-groups/{id}") { request ->
        val id = request.path.getValue("id").toLong()
        val company = companies().firstOrNull { it.get("id").asLong == id }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No company $id") })
        ApiStandIn.Reply(200, company)
    }
    // The companies of a program (the code names no path; this one is the stand-in's own), each under its own id.
    route("GET", "api/v2/programs/{id}/clinic-groups") { request ->
        val program = data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path["id"] }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No program ${request.path["id"]}") })
        val ids = program.getAsJsonArray("clinicGroups")?.map { it.asLong }.orEmpty()
        ApiStandIn.Reply(200, JsonArray().apply {
            companies().filter { it.get("id").asLong in ids }.forEach { company ->
                add(JsonObject().apply { add("id", company.get("id")); add("clinicGroup", company) })
            }
        })
    }
}

private fun ApiStandIn.companies(): List<JsonObject> = data.getAsJsonArray("companies").map { it.asJsonObject }
