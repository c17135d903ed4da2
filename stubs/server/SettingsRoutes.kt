// Stands in for the app server's settings, family-profile and notification-sender endpoints: the
// profiles, relations and senders live in the stand-in's data and change with the calls.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The routes of the settings screens (part P20). */
internal fun ApiStandIn.settingsRoutes() {
    senderRoutes("doctors")
    senderRoutes("clinics")
    route("GET", "api/v2/patient/owner") { request -> signedInAccount(request) { accountId -> ok(patient(accountId)) } }
    route("GET", "api/v2/patients/{id}") { request ->
        signedInAccount(request) { accountId ->
            val id = request.path.getValue("id").toLong()
            if (relations(accountId).none { it.get("profileId").asLong == id }) refuse(404, "No patient $id") else ok(patient(id))
        }
    }
    route("GET", "api/v2/esia/status") { request ->
        signedInAccount(request) { accountId -> ok(JsonObject().apply { add("id", patient(accountId).get("esiaId")) }) }
    }
    listOf("attach", "disconnect").forEach { action ->
        route("GET", "api/v2/esia/$action-link") { request ->
            ok(JsonObject().apply { addProperty("url", "https://esia.example/$action?redirect_uri=" + request.query["redirectUrl"]) })
        }
    }
    route("GET", "api/v2/family-profiles/confirmed") { request ->
        signedInAccount(request) { accountId ->
            ok(JsonArray().apply { relations(accountId).filter { it.get("isConfirmed").asBoolean }.forEach { add(familyUser(it)) } })
        }
    }
}

/** Senders of one kind, a page of 20 from the offset; each may be turned on or off. */
private fun ApiStandIn.senderRoutes(kind: String) {
    route("GET", "api/v2/notifications/senders/$kind") { request ->
        val offset = request.query["offset"]?.toInt() ?: 0
        ok(JsonArray().apply { senders(kind).drop(offset).take(20).forEach(::add) })
    }
    route("PUT", "api/v2/notifications/senders/$kind/{id}") { request ->
        val sender = senders(kind).firstOrNull { it.get("id").asString == request.path["id"] }
            ?: return@route refuse(404, "No sender ${request.path["id"]}")
        sender.addProperty("isEnabled", request.form.getValue("isEnabled").toBoolean())
        ok(sender)
    }
}

private fun ApiStandIn.senders(kind: String): List<JsonObject> =
    data.getAsJsonObject("senders").getAsJsonArray(kind).map { it.asJsonObject }

internal fun ApiStandIn.patients(): List<JsonObject> = data.getAsJsonArray("patients").map { it.asJsonObject }

internal fun ApiStandIn.patient(id: Long): JsonObject = patients().first { it.get("id").asLong == id }

/** The relations between the account and the profiles it may act for. */
internal fun ApiStandIn.relations(accountId: Long): List<JsonObject> =
    data.getAsJsonArray("familyRelations").map { it.asJsonObject }.filter { it.get("accountId").asLong == accountId }

/** A relation as the app reads it: the relation's id, its profile and the profile's owner. */
internal fun ApiStandIn.familyUser(relation: JsonObject): JsonObject = relation.deepCopy().apply {
    add("profile", patient(relation.get("profileId").asLong))
    add("owner", patient(relation.get("ownerId").asLong))
}

/** Runs [handler] with the signed-in account's id; 401 when the request has no session. */
internal fun ApiStandIn.signedInAccount(request: ApiStandIn.Request, handler: (Long) -> ApiStandIn.Reply): ApiStandIn.Reply {
    val id = request.token?.let { data.getAsJsonObject("sessions").get(it)?.asLong }
        ?: return refuse(401, "Not signed in")
    return handler(id)
}

private fun ok(body: JsonElement?) = ApiStandIn.Reply(200, body)

private fun refuse(status: Int, message: String): ApiStandIn.Reply =
    ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
