// Stands in for the app's server's medical card endpoints (api/v2/medical-card): the card's
// visibility and its records (`medicalCard` in the seed), listed newest first, filtered and paged;
// the records' comments (`medicalCard.comments`), listed, added, edited and removed.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The records of the kinds asked for (`types`, comma-separated server names) whose title contains
 * `query`, newest first, from `offset`, at most `limit`.
 */
internal fun ApiStandIn.medicalCardRoutes() {
    val card = data.getAsJsonObject("medicalCard")
    route("GET", "api/v2/medical-card/visibility") { ApiStandIn.Reply(200, card.get("visibility")) }
    route("GET", "api/v2/medical-card/records") { request ->
        val types = request.query["types"].orEmpty().split(',').filter { it.isNotEmpty() }.toSet()
        val query = request.query["query"].orEmpty().lowercase()
        val found = card.getAsJsonArray("records").map { it.asJsonObject }
            .filter { it.get("type").asString in types && it.get("title").asString.lowercase().contains(query) }
            .sortedByDescending { it.get("creationTime").asLong }
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: found.size
        ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach(::add) })
    }
    commentRoutes(card)
}

/**
 * A record's comments, newest first, paged; a signed-in patient adds one (written by the patient,
 * with the files uploaded before), and edits or removes only the comments the patient wrote.
 */
private fun ApiStandIn.commentRoutes(card: JsonObject) {
    val comments = card.getAsJsonArray("comments")
    fun ApiStandIn.Request.onRecord(comment: JsonObject) =
        comment.get("recordType").asString == path["type"] && comment.get("medicalDataId").asString == path["id"]
    fun ApiStandIn.Request.own(accountId: Long) = comments.map(JsonElement::getAsJsonObject).firstOrNull {
        onRecord(it) && it.get("id").asString == path["commentId"] && it.getAsJsonObject("createdBy").get("id").asLong == accountId
    }
    fun JsonObject.write(request: ApiStandIn.Request) = apply {
        val body = request.json.asJsonObject
        listOf("text", "mood", "creationTime").forEach { add(it, body.get(it)) }
        val fileIds = body.getAsJsonArray("fileIds").map { it.asLong }
        add("files", JsonArray().apply {
            card.getAsJsonArray("files").map(JsonElement::getAsJsonObject).filter { it.get("id").asLong in fileIds }.forEach { file ->
                add(JsonObject().apply { listOf("id", "url", "thumbnailUrl").forEach { add(it, file.get(it)) }; addProperty("type", "image") })
            }
        })
    }
    route("GET", "api/v2/medical-card/{type}/{id}/comments") { request ->
        signedInAccount(request) {
            val found = comments.map(JsonElement::getAsJsonObject).filter(request::onRecord).sortedByDescending { it.get("creationTime").asLong }
            val offset = request.query["offset"]?.toInt() ?: 0
            val limit = request.query["limit"]?.toInt() ?: found.size
            ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach(::add) })
        }
    }
    route("POST", "api/v2/medical-card/{type}/{id}/comments") { request ->
        signedInAccount(request) { accountId ->
            val patient = data.getAsJsonArray("patients").map(JsonElement::getAsJsonObject).first { it.get("id").asLong == accountId }
            val comment = JsonObject().apply {
                addProperty("id", card.nextId())
                addProperty("recordType", request.path["type"])
                addProperty("medicalDataId", request.path.getValue("id").toLong())
                add("createdBy", JsonObject().apply { listOf("id", "name", "surname", "patronymic").forEach { add(it, patient.get(it)) } })
            }.write(request)
            comments.add(comment)
            ApiStandIn.Reply(200, comment)
        }
    }
    route("PUT", "api/v2/medical-card/{type}/{id}/comments/{commentId}") { request ->
        signedInAccount(request) { accountId ->
            request.own(accountId)?.let { ApiStandIn.Reply(200, it.write(request)) } ?: noComment()
        }
    }
    route("DELETE", "api/v2/medical-card/{type}/{id}/comments/{commentId}") { request ->
        signedInAccount(request) { accountId ->
            request.own(accountId)?.let { comments.remove(it); ApiStandIn.Reply(200, null) } ?: noComment()
        }
    }
}

private fun noComment() = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No such comment of yours") })
