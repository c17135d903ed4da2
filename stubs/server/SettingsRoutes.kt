// Stands in for the app server's settings, family-profile and notification-sender endpoints: the
// profiles, relations and senders live in the stand-in's data and change with the calls.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.util.UUID

/** The routes of the settings screens. */
internal fun ApiStandIn.settingsRoutes() {
    senderRoutes("doctors")
    senderRoutes("clinics")
    route("GET", "api/v2/patient/owner") { request -> familyAccount(request) { accountId -> ok(patient(accountId)) } }
    route("GET", "api/v2/patients/{id}") { request ->
        signedInAccount(request) { accountId ->
            val id = request.path.getValue("id").toLong()
            if (relations(accountId).none { it.get("profileId").asLong == id }) refuse(404, "No patient $id") else ok(patient(id))
        }
    }
    route("GET", "api/v2/esia/status") { request ->
        // The linked account's number (its oid), none while no account is linked.
        signedInAccount(request) { accountId ->
            val esiaId = patient(accountId).get("esiaId")
            val linked = data.getAsJsonArray("esiaAccounts").map { it.asJsonObject }.firstOrNull { it.get("id") == esiaId }
            ok(JsonObject().apply { add("id", linked?.get("oid")) })
        }
    }
    // The link names the stand-in's own page with a one-time ticket for the signed-in account;
    // opening it links the ESIA account signed in there (or unlinks) and answers with the way back.
    listOf("attach", "disconnect").forEach { action ->
        route("GET", "api/v2/esia/$action-link") { request ->
            signedInAccount(request) { accountId ->
                val ticket = UUID.randomUUID().toString()
                data.getAsJsonObject("esiaTickets").addProperty(ticket, accountId)
                val redirect = URLEncoder.encode(request.query.getValue("redirectUrl"), "UTF-8")
                ok(JsonObject().apply { addProperty("url", baseUrl + "esia/$action?ticket=$ticket&redirect_uri=$redirect") })
            }
        }
        route("GET", "esia/$action") { request ->
            val accountId = data.getAsJsonObject("esiaTickets").remove(request.query.getValue("ticket"))?.asLong
                ?: return@route refuse(400, "Wrong ticket")
            if (action == "attach") {
                val accounts = data.getAsJsonArray("esiaAccounts").map { it.asJsonObject }
                val account = accounts.firstOrNull { it.get("id").asString == request.query["account"] } ?: accounts.first()
                patient(accountId).add("esiaId", account.get("id"))
            } else {
                patient(accountId).remove("esiaId")
            }
            ok(JsonObject().apply { addProperty("redirect", request.query.getValue("redirect_uri")) })
        }
    }
    route("GET", "api/v2/patient/time-zone") { request -> signedInAccount(request) { accountId -> ok(timeZoneOf(accountId)) } }
    route("PUT", "api/v2/patient/time-zone") { request ->
        signedInAccount(request) { accountId ->
            val zone = request.form.getValue("timeZone")
            if (timeZones().none { it.get("serverName").asString == zone }) return@signedInAccount refuse(400, "No time zone $zone")
            patient(accountId).apply { addProperty("timeZone", zone); addProperty("isAutoTimeZone", false) }
            ok(timeZoneOf(accountId))
        }
    }
    route("PUT", "api/v2/patient/time-zone/auto") { request ->
        signedInAccount(request) { accountId ->
            val isAuto = request.form.getValue("isAuto").toBoolean()
            patient(accountId).apply {
                addProperty("isAutoTimeZone", isAuto)
                if (isAuto) addProperty("timeZone", request.form.getValue("deviceTimeZone"))
            }
            ok(timeZoneOf(accountId))
        }
    }
    // Zones whose name holds the query (any case); by a place, the zone kept for the nearest city.
    route("GET", "api/v2/time-zones") { request ->
        val latitude = request.query["latitude"]?.toDouble()
        val longitude = request.query["longitude"]?.toDouble()
        val found = if (latitude != null && longitude != null) {
            listOfNotNull(timeZones().minByOrNull { zone ->
                val dLat = zone.get("latitude").asDouble - latitude
                val dLon = zone.get("longitude").asDouble - longitude
                dLat * dLat + dLon * dLon
            })
        } else {
            val query = request.query["query"].orEmpty().lowercase()
            timeZones().filter { it.get("name").asString.lowercase().contains(query) }
        }
        ok(JsonArray().apply { found.forEach(::add) })
    }
    securityRoutes()
    familyRoutes()
    route("GET", "api/v2/family-profiles/confirmed") { request ->
        familyAccount(request) { accountId ->
            ok(JsonArray().apply { relations(accountId).filter { it.get("isConfirmed").asBoolean }.forEach { add(familyUser(it)) } })
        }
    }
    // The same family users (the account's confirmed relations) as the root reads them: each by its
    // profile's id, with the relation's access levels and whose the profile is.
    route("GET", "api/v2/family/users") { request ->
        familyAccount(request) { accountId ->
            ok(JsonArray().apply {
                relations(accountId).filter { it.get("isConfirmed").asBoolean }.forEach { relation ->
                    add(familyUser(relation).apply {
                        addProperty("id", relation.get("profileId").asLong)
                        addProperty("isOwner", relation.get("profileId").asLong == accountId)
                        addProperty("isMy", relation.get("ownerId").asLong == accountId)
                    })
                }
            })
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

/**
 * The family profiles: the account's own ones (created by it), the ones others shared with it
 * (confirmed or awaiting its answer), and who the account shares its profiles with.
 */
private fun ApiStandIn.familyRoutes() {
    route("GET", "api/v2/family-profiles/allowed-to-me/awaiting") { request ->
        signedInAccount(request) { accountId ->
            ok(JsonArray().apply { relations(accountId).filter { !it.get("isConfirmed").asBoolean }.forEach { add(familyUser(it)) } })
        }
    }
    route("GET", "api/v2/family-profiles/allowed-to-me") { request ->
        signedInAccount(request) { accountId ->
            ok(JsonArray().apply { relations(accountId).filter { it.get("isConfirmed").asBoolean }.forEach { add(familyUserData(it)) } })
        }
    }
    route("POST", "api/v2/family-profiles/allowed-to-me/{relationId}/confirm") { request ->
        withRelation(request) { relation -> relation.addProperty("isConfirmed", true); ok(familyUser(relation)) }
    }
    route("DELETE", "api/v2/family-profiles/allowed-to-me/{relationId}") { request ->
        withRelation(request) { relation -> data.getAsJsonArray("familyRelations").remove(relation); ok(null) }
    }
    route("POST", "api/v2/family-profiles") { request ->
        signedInAccount(request) { accountId ->
            val form = request.form
            val profileId = (patients().maxOf { it.get("id").asLong }) + 1
            data.getAsJsonArray("patients").add(JsonObject().apply {
                addProperty("id", profileId)
                addProperty("name", form.getValue("name"))
                addProperty("surname", form.getValue("surname"))
                addProperty("patronymic", form["patronymic"])
                addProperty("birthday", form.getValue("birthday"))
                addProperty("frozen", false)
            })
            ok(familyUser(newRelation(accountId, profileId, ownerId = accountId, confirmed = true)))
        }
    }
    route("POST", "api/v2/family-profiles/{id}/account") { request ->
        ownProfile(request) { accountId, profileId ->
            val login = request.form.getValue("login")
            if (data.getAsJsonArray("users").any { it.asJsonObject.get("login").asString == login }) return@ownProfile refuse(409, "This login is already registered")
            data.getAsJsonArray("users").add(JsonObject().apply {
                addProperty("id", profileId)
                addProperty("login", login)
                addProperty(if ('@' in login) "email" else "phone", login)
                addProperty("activated", false)
            })
            newRelation(profileId, profileId, ownerId = profileId, confirmed = true)
            ok(familyUser(relations(accountId).first { it.get("profileId").asLong == profileId }))
        }
    }
    route("GET", "api/v2/family-profiles/{id}/allowed-by-me") { request ->
        ownProfile(request) { _, profileId -> ok(JsonArray().apply { sharings(profileId).forEach { add(allowedByMe(it)) } }) }
    }
    route("POST", "api/v2/family-profiles/{id}/allowed-by-me") { request ->
        ownProfile(request) { accountId, profileId ->
            val destination = request.form.getValue("destination")
            val user = data.getAsJsonArray("users").map { it.asJsonObject }
                .firstOrNull { listOf("login", "phone", "email").any { name -> it.get(name)?.asString == destination } }
                ?: return@ownProfile refuse(404, "No account with $destination")
            ok(allowedByMe(newRelation(user.get("id").asLong, profileId, ownerId = accountId, confirmed = false)))
        }
    }
    route("DELETE", "api/v2/family-profiles/allowed-by-me/{relationId}") { request ->
        sharedByMe(request) { relation -> data.getAsJsonArray("familyRelations").remove(relation); ok(null) }
    }
    route("PATCH", "api/v2/family-profiles/allowed-by-me/{relationId}") { request ->
        sharedByMe(request) { relation ->
            request.form.forEach { (name, value) -> if (name.endsWith("AccessLevel")) relation.addProperty(name, value) }
            ok(allowedByMe(relation))
        }
    }
    listOf("freeze" to true, "unfreeze" to false).forEach { (action, frozen) ->
        route("POST", "api/v2/family-profiles/{id}/$action") { request ->
            ownProfile(request) { _, profileId -> patient(profileId).addProperty("frozen", frozen); ok(null) }
        }
    }
    route("POST", "api/v2/patients/{id}/confirm") { request ->
        signedInAccount(request) { accountId -> patient(accountId).addProperty("isVerified", true); ok(patient(accountId)) }
    }
    route("POST", "api/v2/patients/{id}/verification") { request ->
        signedInAccount(request) { accountId ->
            // A name with a digit in it is refused, with a message for each such field.
            val wrong = listOf("surname", "name", "patronymic").filter { request.form[it].orEmpty().any(Char::isDigit) }
            if (wrong.isNotEmpty()) return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply {
                addProperty("error", "The names are not valid")
                add("fields", JsonObject().apply { wrong.forEach { add(it, JsonArray().apply { add("Only letters are allowed") }) } })
            })
            patient(accountId).apply {
                request.form.forEach { (name, value) -> if (name != "gender") addProperty(name, value) }
                addProperty("isVerified", true)
            }
            ok(patient(accountId))
        }
    }
}

/** A new relation between [accountId] and the profile [profileId] of [ownerId], with every access. */
private fun ApiStandIn.newRelation(accountId: Long, profileId: Long, ownerId: Long, confirmed: Boolean): JsonObject {
    val relations = data.getAsJsonArray("familyRelations")
    return JsonObject().apply {
        addProperty("id", relations.maxOf { it.asJsonObject.get("id").asLong } + 1)
        addProperty("accountId", accountId)
        addProperty("profileId", profileId)
        addProperty("ownerId", ownerId)
        addProperty("isConfirmed", confirmed)
        listOf("events", "finances", "chat", "doctorsAndClinics", "medicalData").forEach { addProperty("${it}AccessLevel", "edit") }
    }.also(relations::add)
}

/** Runs [handler] with the signed-in account's relation of the path's relationId. */
private fun ApiStandIn.withRelation(request: ApiStandIn.Request, handler: (JsonObject) -> ApiStandIn.Reply) =
    signedInAccount(request) { accountId ->
        relations(accountId).firstOrNull { it.get("id").asString == request.path["relationId"] }?.let(handler)
            ?: refuse(404, "No relation ${request.path["relationId"]}")
    }

/** Runs [handler] when the path's profile is one the signed-in account owns. */
private fun ApiStandIn.ownProfile(request: ApiStandIn.Request, handler: (Long, Long) -> ApiStandIn.Reply) =
    signedInAccount(request) { accountId ->
        val profileId = request.path.getValue("id").toLong()
        if (relations(accountId).none { it.get("profileId").asLong == profileId && it.get("ownerId").asLong == accountId }) {
            refuse(403, "Not a profile of this account")
        } else {
            handler(accountId, profileId)
        }
    }

/** The relations through which others see the profile [profileId]. */
private fun ApiStandIn.sharings(profileId: Long): List<JsonObject> =
    data.getAsJsonArray("familyRelations").map { it.asJsonObject }
        .filter { it.get("profileId").asLong == profileId && it.get("accountId").asLong != it.get("ownerId").asLong }

/** Runs [handler] with a relation through which another account sees a profile the signed-in account owns. */
private fun ApiStandIn.sharedByMe(request: ApiStandIn.Request, handler: (JsonObject) -> ApiStandIn.Reply) =
    signedInAccount(request) { accountId ->
        data.getAsJsonArray("familyRelations").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path["relationId"] && it.get("ownerId").asLong == accountId }
            ?.let(handler) ?: refuse(404, "No relation ${request.path["relationId"]}")
    }

private fun ApiStandIn.allowedByMe(relation: JsonObject): JsonObject = relation.deepCopy().apply {
    val user = data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == relation.get("accountId").asLong }
    add("destination", user?.get("login"))
}

/** A relation as the family endpoints give it (FamilyUserData): the profile's fields by their names there. */
private fun ApiStandIn.familyUserData(relation: JsonObject): JsonObject = JsonObject().apply {
    val patient = patient(relation.get("profileId").asLong)
    addProperty("id", relation.get("id").asLong)
    add("profile", JsonObject().apply {
        add("id", patient.get("id"))
        add("firstName", patient.get("name"))
        add("middleName", patient.get("patronymic"))
        add("lastName", patient.get("surname"))
        add("phone", patient.get("phone"))
        add("birthday", patient.get("birthday"))
        addProperty("isDeleted", patient.get("frozen")?.asBoolean ?: false)
        addProperty("isSelf", relation.get("profileId").asLong == relation.get("accountId").asLong)
    })
    addProperty("eventsAccess", relation.get("eventsAccessLevel")?.asString)
    addProperty("financesAccess", relation.get("financesAccessLevel")?.asString)
    addProperty("doctorsAndClinicsAccess", relation.get("doctorsAndClinicsAccessLevel")?.asString)
    addProperty("chatAccess", relation.get("chatAccessLevel")?.asString)
}

/** The account's contacts (its user's), two-factor sign-in and auto-deletion (its patient's). */
private fun ApiStandIn.securityRoutes() {
    route("GET", "api/v2/users/security") { request -> signedInAccount(request) { accountId -> ok(security(accountId)) } }
    listOf("email", "phone").forEach { contact ->
        route("DELETE", "api/v2/users/$contact") { request ->
            signedInAccount(request) { accountId ->
                val user = user(accountId)
                val other = if (contact == "email") "phone" else "email"
                if (user.get(other)?.takeIf { !it.isJsonNull }?.asString.isNullOrEmpty()) {
                    refuse(409, "The account must keep a way to sign in")
                } else {
                    user.remove(contact)
                    ok(null)
                }
            }
        }
    }
    route("POST", "api/v2/users/sessions/end") { request ->
        signedInAccount(request) { accountId ->
            val sessions = data.getAsJsonObject("sessions")
            sessions.entrySet().filter { (token, id) -> id.asLong == accountId && token != request.token }
                .map { it.key }.forEach(sessions::remove)
            ok(null)
        }
    }
    route("PUT", "api/v2/users/two-factor") { request ->
        signedInAccount(request) { accountId ->
            if (!(patient(accountId).get("isPhoneVerified")?.asBoolean ?: false)) return@signedInAccount refuse(409, "Verify the phone first")
            patient(accountId).addProperty("isTwoFactorEnabled", request.form.getValue("isEnabled").toBoolean())
            ok(null)
        }
    }
    route("PUT", "api/v2/users/auto-deletion") { request ->
        signedInAccount(request) { accountId ->
            patient(accountId).addProperty("autoDeleteStatus", request.form.getValue("status"))
            ok(null)
        }
    }
}

private fun ApiStandIn.user(id: Long): JsonObject = data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == id }

private fun ApiStandIn.security(accountId: Long): JsonObject = JsonObject().apply {
    val user = user(accountId)
    val patient = patient(accountId)
    add("email", user.get("email"))
    add("phone", user.get("phone"))
    addProperty("isPhoneVerified", patient.get("isPhoneVerified")?.asBoolean ?: false)
    addProperty("isTwoFactorEnabled", patient.get("isTwoFactorEnabled")?.asBoolean ?: false)
    addProperty("autoDeleteStatus", patient.get("autoDeleteStatus")?.asString ?: "NEVER")
}

private fun ApiStandIn.timeZones(): List<JsonObject> = data.getAsJsonArray("timeZones").map { it.asJsonObject }

/** The patient's time zone: its entry in the zone list, and whether it follows the device. */
private fun ApiStandIn.timeZoneOf(patientId: Long): JsonObject {
    val patient = patient(patientId)
    val zone = timeZones().firstOrNull { it.get("serverName").asString == patient.get("timeZone")?.asString }
    return JsonObject().apply {
        addProperty("serverName", patient.get("timeZone")?.asString)
        addProperty("name", zone?.get("name")?.asString ?: patient.get("timeZone")?.asString)
        addProperty("offsetLabel", zone?.get("offsetLabel")?.asString)
        addProperty("isAuto", patient.get("isAutoTimeZone")?.asBoolean ?: false)
    }
}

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

/**
 * Runs [handler] with the account whose family users are asked for: the session's, or without a
 * session token the seed's account (`shell.profile`) while its session is open, as the root
 * screen's routes answer; 401 otherwise.
 */
internal fun ApiStandIn.familyAccount(request: ApiStandIn.Request, handler: (Long) -> ApiStandIn.Reply): ApiStandIn.Reply {
    val shell = data.getAsJsonObject("shell")
    if (request.token != null || !shell.getAsJsonObject("session").get("open").asBoolean) return signedInAccount(request, handler)
    return handler(shell.getAsJsonObject("profile").get("id").asLong)
}

/** Runs [handler] with the signed-in account's id; 401 when the request has no session. */
internal fun ApiStandIn.signedInAccount(request: ApiStandIn.Request, handler: (Long) -> ApiStandIn.Reply): ApiStandIn.Reply {
    val id = request.token?.let { data.getAsJsonObject("sessions").get(it)?.asLong }
        ?: return refuse(401, "Not signed in")
    return handler(id)
}

private fun ok(body: JsonElement?) = ApiStandIn.Reply(200, body)
