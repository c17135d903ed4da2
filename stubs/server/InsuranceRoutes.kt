// Stands in for the app server's insurance endpoints (connected certificates, an insurance
// program's cities): read from the stand-in's "insurance" data.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The insurance routes: the certificates paged by offset and limit, and a program's cities. */
internal fun ApiStandIn.insuranceRoutes() {
    val insurance = data.getAsJsonObject("insurance")

    route("GET", "api/v2/clinic-programs/insurance/certificates") { request ->
        val items = insurance.getAsJsonArray("certificates").toList()
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: items.size
        ApiStandIn.Reply(200, JsonArray().apply { items.drop(offset).take(limit).forEach(::add) })
    }
    route("GET", "api/v2/insurance/programs/{id}/cities") { request ->
        insurance.getAsJsonArray("programs").firstOrNull { it.asJsonObject.get("id").asString == request.path["id"] }
            ?.let { ApiStandIn.Reply(200, it.asJsonObject.get("cities")) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No insurance program ${request.path["id"]}") })
    }
}
