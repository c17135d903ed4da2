// Stands in for the app server's endpoints that the root screen reads (api/v2: settings, app
// status, counters, profile, documents, notes) for the seed's account. Its family users are the
// settings' (SettingsRoutes: the account's relations in `familyRelations`).
package server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The root screen's routes. They answer for the seed's account (`shell` in the seed) while its
 * session is open; once a test closes it (`shell.session.open` false) every one answers 401.
 */
internal fun ApiStandIn.shellRoutes() {
    val shell = data.getAsJsonObject("shell")
    route("GET", "api/v2/config") { shell.get("config").reply() }
    route("GET", "api/v2/app/status") { shell.get("appStatus").reply() }
    route("GET", "api/v2/counters") { signedIn { shell.get("counters").reply() } }
    route("GET", "api/v2/patient/profile") { signedIn { shell.get("profile").reply() } }
    route("GET", "api/v2/documents/{id}") { request -> signedIn { shell.byId("documents", request.path.getValue("id")) } }
    route("GET", "api/v2/medical-card/notes/{id}") { request -> signedIn { shell.byId("notes", request.path.getValue("id")) } }
}

private fun ApiStandIn.signedIn(answer: () -> ApiStandIn.Reply): ApiStandIn.Reply =
    if (data.getAsJsonObject("shell").getAsJsonObject("session").get("open").asBoolean) {
        answer()
    } else {
        ApiStandIn.Reply(401, JsonObject().apply { addProperty("error", "The session is closed") })
    }

private fun JsonObject.byId(list: String, id: String): ApiStandIn.Reply =
    getAsJsonArray(list).firstOrNull { it.asJsonObject.get("id").asString == id }?.reply()
        ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No $list item $id") })

private fun JsonElement.reply() = ApiStandIn.Reply(200, this)
