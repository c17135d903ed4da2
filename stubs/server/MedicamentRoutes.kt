// Stands in for the app's server's medicament endpoint: a medicament of the seed's
// `medicine.medicaments`, with its instruction; an unknown one is 404.
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.medicamentRoutes() {
    route("GET", "api/v2/medicaments/{id}") { request ->
        data.getAsJsonObject("medicine").getAsJsonArray("medicaments").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("id") }
            ?.let { ApiStandIn.Reply(200, it) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No medicament ${request.path.getValue("id")}") })
    }
}
