// Stands in for the app server's clinic group (company) endpoints (api/v2/clinic-groups): the
// companies live in the stand-in's data.
package server

import com.google.gson.JsonObject

/** The routes of the company screens (part P09). */
internal fun ApiStandIn.companyRoutes() {
    route("GET", "api/v2/clinic-groups/{id}") { request ->
        val id = request.path.getValue("id").toLong()
        val company = companies().firstOrNull { it.get("id").asLong == id }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No company $id") })
        ApiStandIn.Reply(200, company)
    }
}

private fun ApiStandIn.companies(): List<JsonObject> = data.getAsJsonArray("companies").map { it.asJsonObject }
