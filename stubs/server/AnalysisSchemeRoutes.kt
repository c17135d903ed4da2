// Stands in for the app server's analysis scheme types (api/v2/medical-card/analysis-schemes): the
// catalogue a new analysis takes its title from.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The scheme types, and one of them by id (an unknown id is 404). */
internal fun ApiStandIn.analysisSchemeRoutes() {
    val schemes = JsonArray().apply {
        listOf("cbc" to "Complete blood count", "bmp" to "Basic metabolic panel", "lipid" to "Lipid panel", "ua" to "Urinalysis")
            .forEach { (id, name) -> add(JsonObject().apply { addProperty("id", id); addProperty("name", name) }) }
    }
    route("GET", "api/v2/medical-card/analysis-schemes") { ApiStandIn.Reply(200, schemes) }
    route("GET", "api/v2/medical-card/analysis-schemes/{id}") { request ->
        schemes.firstOrNull { it.asJsonObject.get("id").asString == request.path.getValue("id") }
            ?.let { ApiStandIn.Reply(200, it) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No analysis scheme") })
    }
}
