// Stands in for the app server's chat rooms endpoints (api/v2/chat): the seed's rooms (`chats` in
// the seed) and the complaints sent about them.
package server

import com.google.gson.JsonObject

/** The rooms list; a complaint about a room of the seed is stored under `chats.complaints`; another room is 404. */
internal fun ApiStandIn.chatRoutes() {
    val chats = data.getAsJsonObject("chats")
    route("GET", "api/v2/chat/rooms") { ApiStandIn.Reply(200, chats.get("rooms")) }
    route("POST", "api/v2/chat/rooms/{roomId}/complaints") { request ->
        val roomId = request.path.getValue("roomId")
        if (chats.getAsJsonArray("rooms").none { it.asJsonObject.get("id").asString == roomId }) {
            ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No chat room $roomId") })
        } else {
            chats.getAsJsonArray("complaints").add(JsonObject().apply {
                addProperty("roomId", roomId.toLong())
                addProperty("status", request.form["status"])
                addProperty("reason", request.form["reason"])
            })
            ApiStandIn.Reply(200, null)
        }
    }
}
