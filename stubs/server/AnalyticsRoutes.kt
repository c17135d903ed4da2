// Stands in for the app's server's analytics endpoints (api/v2/analytics/..., the clinics' call
// statistics): each event sent is kept in the stand-in's data, by endpoint.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Each analytics event is appended to `analytics.<endpoint>`; a clinic call to `analytics.clinic-calls` with its clinic id. */
internal fun ApiStandIn.analyticsRoutes() {
    fun kept(name: String): JsonArray {
        val analytics = data.getAsJsonObject("analytics") ?: JsonObject().also { data.add("analytics", it) }
        return analytics.getAsJsonArray(name) ?: JsonArray().also { analytics.add(name, it) }
    }
    route("POST", "api/v2/analytics/{event}") { request ->
        kept(request.path.getValue("event")).add(request.json)
        ApiStandIn.Reply(200, null)
    }
    route("POST", "api/v2/clinics/{id}/call-statistics") { request ->
        kept("clinic-calls").add(request.json.asJsonObject.apply { addProperty("clinicId", request.path.getValue("id").toLong()) })
        ApiStandIn.Reply(200, null)
    }
}
