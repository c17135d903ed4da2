// Stands in for the app server's help desk endpoints (api/v2/help-desk/issues) on the seed's
// `helpDeskIssues`.
package server

import com.google.gson.JsonObject

/** The patient's tickets; a reply (its text and files) is kept on its ticket as the patient's, which answers with the ticket. */
internal fun ApiStandIn.helpDeskRoutes() {
    val issues = data.getAsJsonArray("helpDeskIssues")
    fun issue(request: ApiStandIn.Request) =
        issues.map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path.getValue("id") }
    val notFound = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No such ticket") })

    route("GET", "api/v2/help-desk/issues") { ApiStandIn.Reply(200, issues) }
    route("GET", "api/v2/help-desk/issues/{id}") { request -> issue(request)?.let { ApiStandIn.Reply(200, it) } ?: notFound }
    route("POST", "api/v2/help-desk/issues/{id}/replies") { request ->
        val issue = issue(request) ?: return@route notFound
        val replies = issue.getAsJsonArray("replies")
        replies.add(JsonObject().apply {
            addProperty("id", replies.size() + 1)
            addProperty("text", request.json.asJsonObject.get("text").asString)
            addProperty("author", "You")
            add("files", request.json.asJsonObject.get("files") ?: com.google.gson.JsonArray())
        })
        ApiStandIn.Reply(200, issue)
    }
    // The patient edits only their own reply.
    route("PUT", "api/v2/help-desk/issues/{id}/replies/{replyId}") { request ->
        val issue = issue(request) ?: return@route notFound
        val reply = issue.getAsJsonArray("replies").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("replyId") && it.get("author").asString == "You" }
            ?: return@route notFound
        reply.addProperty("text", request.json.asJsonObject.get("text").asString)
        reply.add("files", request.json.asJsonObject.get("files") ?: com.google.gson.JsonArray())
        ApiStandIn.Reply(200, issue)
    }
}
