// Stands in for the app server's endpoints of one chat room (api/v2/chat): the room's settings
// (notifications, block) stored on the seed's rooms (`chats.rooms`), and the patient's room with a
// doctor or a clinic, made on first asking; an archived room leaves the list.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A room of the seed answers with its settings; a room not in the seed is 404. */
internal fun ApiStandIn.chatRoomRoutes() {
    val rooms = data.getAsJsonObject("chats").getAsJsonArray("rooms")
    fun room(request: ApiStandIn.Request): JsonObject? =
        rooms.map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path.getValue("roomId") }
    fun answer(request: ApiStandIn.Request, change: JsonObject.() -> Unit): ApiStandIn.Reply =
        room(request)?.let { ApiStandIn.Reply(200, it.apply(change)) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No chat room ${request.path["roomId"]}") })
    route("GET", "api/v2/chat/rooms/{roomId}") { request -> answer(request) {} }
    route("POST", "api/v2/chat/rooms/{roomId}/notifications") { request ->
        answer(request) { addProperty("notificationsEnabled", request.form["enabled"] == "true") }
    }
    route("POST", "api/v2/chat/rooms/{roomId}/block") { request ->
        answer(request) { addProperty("blocked", request.form["blocked"] == "true") }
    }
    route("POST", "api/v2/chat/rooms/{roomId}/archive") { request ->
        room(request)?.let { rooms.remove(it); ApiStandIn.Reply(200, null) } ?: answer(request) {}
    }
    fun partnerRoom(type: String, profileId: Long) = ApiStandIn.Reply(200, rooms.partnerRoom(type, profileId))
    route("POST", "api/v2/chat/doctors/{doctorId}/room") { request -> partnerRoom("doctor", request.path.getValue("doctorId").toLong()) }
    route("POST", "api/v2/chat/clinics/{clinicId}/room") { request -> partnerRoom("clinic", request.path.getValue("clinicId").toLong()) }
}

/** The patient's room with a doctor or clinic ([type] "doctor"/"clinic"): the stored one, else a new one added. */
internal fun JsonArray.partnerRoom(type: String, profileId: Long): JsonObject =
    map { it.asJsonObject }.firstOrNull { it.get("type").asString == type && it.get("profileId")?.asLong == profileId }
        ?: JsonObject().apply {
            addProperty("id", this@partnerRoom.maxOf { it.asJsonObject.get("id").asLong } + 1)
            addProperty("type", type)
            addProperty("name", "")
            addProperty("unreadCount", 0)
            addProperty("profileId", profileId)
            addProperty("notificationsEnabled", true)
            addProperty("blocked", false)
            this@partnerRoom.add(this)
        }
