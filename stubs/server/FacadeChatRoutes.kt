// Stands in for the app server's chat calls of the facade's chat engine (repository.
// ChatMessageRepository) that the chat screens don't make: messages marked read by their ids, and a
// room made with its first message, on the seed's `chats`.
package server

import com.google.gson.JsonObject
import java.net.URLDecoder

/** Marks the room's messages of the ids sent read (a room not in the seed is 404); makes a doctor's or a clinic's room with the message. */
internal fun ApiStandIn.facadeChatRoutes() {
    val chats = data.getAsJsonObject("chats")
    val rooms = chats.getAsJsonArray("rooms")
    val messages = chats.getAsJsonArray("messages")
    fun formList(body: String, name: String): List<String> = body.split('&').map { it.split('=', limit = 2) }
        .filter { URLDecoder.decode(it[0], "UTF-8") == name }.map { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    route("POST", "api/v2/chat/rooms/{roomId}/messages/read") { request ->
        val roomId = request.path.getValue("roomId").toLong()
        val room = rooms.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == roomId }
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No chat room $roomId") })
        val ids = formList(request.body, "ids[]").map { it.toLong() }.toSet()
        val roomMessages = messages.map { it.asJsonObject }.filter { it.get("roomId").asLong == roomId }
        roomMessages.filter { it.get("id").asLong in ids }.forEach { it.addProperty("isRead", true) }
        room.addProperty("unreadCount", roomMessages.count { !it.get("isRead").asBoolean && !it.get("isFromMe").asBoolean })
        ApiStandIn.Reply(200, JsonObject().apply { addProperty("totalCount", rooms.sumOf { it.asJsonObject.get("unreadCount").asInt }) })
    }
    route("POST", "api/v2/chat/rooms") { request ->
        val form = request.form
        val (type, profileId) = form["doctorId"]?.let { "doctor" to it.toLong() } ?: form["clinicId"]?.let { "clinic" to it.toLong() }
            ?: return@route ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "A room needs a doctor or a clinic") })
        val text = form["text"].orEmpty()
        if (text.isBlank() && form["fileId"] == null) return@route ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Empty message") })
        val room = rooms.partnerRoom(type, profileId)
        messages.add(JsonObject().apply {
            addProperty("id", chats.nextId())
            addProperty("roomId", room.get("id").asLong)
            addProperty("hash", form["hash"])
            addProperty("text", text)
            addProperty("creationTime", System.currentTimeMillis())
            addProperty("isFromMe", true)
            addProperty("isRead", false)
        })
        ApiStandIn.Reply(200, room)
    }
}
