// Stands in for the app server's new help desk ticket (POST api/v2/help-desk/issues; the code
// names the path): kept in the seed's `helpDeskIssues`, its attached file by the id its upload got.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A new ticket needs a subject and a message; it is stored open, with no replies, and answered. */
internal fun ApiStandIn.helpDeskNewIssueRoutes() {
    val issues = data.getAsJsonArray("helpDeskIssues")
    route("POST", "api/v2/help-desk/issues") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val subject = body.get("subject")?.asString.orEmpty()
            val message = body.get("message")?.asString.orEmpty()
            if (subject.isBlank() || message.isBlank()) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Enter the subject and the message") })
            }
            val issue = JsonObject().apply {
                addProperty("id", (issues.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1)
                addProperty("subject", subject)
                addProperty("message", message)
                addProperty("status", "open")
                body.get("clinicId")?.let { add("clinicId", it) }
                body.get("fileName")?.let { add("fileName", it) }
                add("replies", JsonArray())
            }
            issues.add(issue.deepCopy().apply {
                addProperty("patientId", patientId)
                body.get("fileId")?.let { add("fileId", it) }
            })
            ApiStandIn.Reply(200, issue)
        }
    }
}
