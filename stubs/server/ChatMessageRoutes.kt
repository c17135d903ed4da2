// Stands in for the app server's chat messages endpoints (api/v2/chat): the messages of a room of
// the seed (`chats.messages`, newest first, paged by offset and limit), a message sent by the
// patient (stored with its attached file from the medical card's uploads), the room read, and
// when the patient last typed in it.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A room not in the seed is 404; a message needs a text or a file. */
internal fun ApiStandIn.chatMessageRoutes() {
    val chats = data.getAsJsonObject("chats")
    val messages = chats.getAsJsonArray("messages")
    fun inRoom(request: ApiStandIn.Request, handler: (Long) -> ApiStandIn.Reply): ApiStandIn.Reply {
        val roomId = request.path.getValue("roomId")
        return if (chats.getAsJsonArray("rooms").none { it.asJsonObject.get("id").asString == roomId }) {
            ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No chat room $roomId") })
        } else handler(roomId.toLong())
    }
    route("GET", "api/v2/chat/rooms/{roomId}/messages") { request ->
        inRoom(request) { roomId ->
            val offset = request.query["offset"]?.toInt() ?: 0
            val limit = request.query["limit"]?.toInt() ?: 20
            val page = messages.map { it.asJsonObject }.filter { it.get("roomId").asLong == roomId }
                .sortedByDescending { it.get("creationTime").asLong }.drop(offset).take(limit)
            ApiStandIn.Reply(200, JsonArray().apply { page.forEach(::add) })
        }
    }
    route("POST", "api/v2/chat/rooms/{roomId}/messages") { request ->
        inRoom(request) { roomId ->
            val text = request.form["text"].orEmpty()
            val file = request.form["fileId"]?.let { id ->
                data.getAsJsonObject("medicalCard").getAsJsonArray("files").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
            }
            if (text.isBlank() && file == null) return@inRoom ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Empty message") })
            val message = JsonObject().apply {
                addProperty("id", chats.nextId())
                addProperty("roomId", roomId)
                addProperty("hash", request.form["hash"])
                addProperty("text", text)
                addProperty("creationTime", System.currentTimeMillis())
                addProperty("isFromMe", true)
                addProperty("isRead", false)
                file?.let { f ->
                    add("files", JsonArray().apply {
                        add(JsonObject().apply { listOf("id", "url", "thumbnailUrl").forEach { add(it, f.get(it)) }; addProperty("type", "other") })
                    })
                }
            }
            messages.add(message)
            ApiStandIn.Reply(200, message)
        }
    }
    route("POST", "api/v2/chat/rooms/{roomId}/read") { request ->
        inRoom(request) { roomId ->
            messages.map { it.asJsonObject }.filter { it.get("roomId").asLong == roomId }.forEach { it.addProperty("isRead", true) }
            chats.getAsJsonArray("rooms").map { it.asJsonObject }.first { it.get("id").asLong == roomId }.addProperty("unreadCount", 0)
            ApiStandIn.Reply(200, null)
        }
    }
    route("POST", "api/v2/chat/rooms/{roomId}/typing") { request ->
        inRoom(request) { roomId ->
            chats.getAsJsonArray("rooms").map { it.asJsonObject }.first { it.get("id").asLong == roomId }.addProperty("patientTypingAt", System.currentTimeMillis())
            ApiStandIn.Reply(200, null)
        }
    }
}
