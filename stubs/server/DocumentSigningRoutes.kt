// Stands in for the app server's signing of a document with a code sent to the patient's email or
// phone (api/v2/documents/{id}/sign): the code waits on the document until it signs it.
package server

import com.google.gson.JsonObject
import kotlin.random.Random

/**
 * A document of the seed's `shell.documents` whose signature is EMAIL_OR_PHONE gets a random
 * five-digit code (`signCode`, a new one on each request, with the `sourceId` asked for); the right
 * code signs it: `signed` true, its signature gone. A wrong code, or a code for a document not to
 * be signed so, is refused.
 */
internal fun ApiStandIn.documentSigningRoutes() {
    fun toSign(id: String): JsonObject? = data.getAsJsonObject("shell").getAsJsonArray("documents")
        .map { it.asJsonObject }
        .firstOrNull { it.get("id").asString == id && it.getAsJsonObject("signature")?.get("signType")?.asString == "EMAIL_OR_PHONE" }
    route("POST", "api/v2/documents/{documentId}/sign/code") { request ->
        signedInAccount(request) {
            val document = toSign(request.path.getValue("documentId")) ?: return@signedInAccount refuse(409, "The document is not to be signed with a code")
            document.addProperty("signCode", Random.nextInt(10000, 100000).toString())
            document.addProperty("sourceId", request.query.getValue("sourceId").toLong())
            ApiStandIn.Reply(200, null)
        }
    }
    route("POST", "api/v2/documents/{documentId}/sign") { request ->
        signedInAccount(request) {
            val document = toSign(request.path.getValue("documentId"))
            if (document == null || document.get("signCode")?.asString != request.form["code"]) {
                refuse(422, "Wrong code")
            } else {
                document.remove("signCode")
                document.remove("signature")
                document.addProperty("signed", true)
                ApiStandIn.Reply(200, null)
            }
        }
    }
}
