// Stands in for the app server's clinic profile endpoints (ClinicProfileEndpoints, and
// MarketingEndpoints' campaign list and a session's details): a clinic's profile computed from the seed's `clinics` for the
// signed-in patient, the patient's first clinic, the clinic's group, the favourites (the patient's
// `myClinics`) and the clinics' `campaigns`.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The routes of the clinic profile. */
internal fun ApiStandIn.clinicProfileRoutes() {
    route("GET", "api/v2/clinics/{id}/profile") { request ->
        signedInAccount(request) { patientId ->
            clinic(request.path.getValue("id"))?.let { reply(profile(it, patientId)) } ?: notFound(request.path.getValue("id"))
        }
    }
    route("GET", "api/v2/clinics/my/first") { request ->
        signedInAccount(request) { patientId ->
            val first = data.getAsJsonArray("myClinics").firstOrNull()?.asJsonObject?.getAsJsonObject("clinic")
                ?: return@signedInAccount ApiStandIn.Reply(404, error("The patient has no clinics"))
            clinic(first.get("id").asString)?.let { reply(profile(it, patientId)) } ?: notFound(first.get("id").asString)
        }
    }
    // The clinics of the clinic's group (the clinic among them), a page of `limit` from `offset`.
    route("GET", "api/v2/clinics/{id}/affiliates") { request ->
        signedInAccount(request) { patientId ->
            val clinic = clinic(request.path.getValue("id")) ?: return@signedInAccount notFound(request.path.getValue("id"))
            val group = clinics().filter { clinic.has("groupId") && it.get("groupId") == clinic.get("groupId") }
            val offset = request.query["offset"]?.toInt() ?: 0
            val limit = request.query["limit"]?.toInt() ?: 20
            reply(JsonArray().apply { group.drop(offset).take(limit).forEach { add(profile(it, patientId)) } })
        }
    }
    // A favourite is one of the patient's clinics ("my clinics"); taking it out removes it there.
    route("POST", "api/v2/clinics/{id}/favorite") { request ->
        signedInAccount(request) {
            val clinic = clinic(request.path.getValue("id")) ?: return@signedInAccount notFound(request.path.getValue("id"))
            if (myClinic(clinic.get("id").asLong) == null) {
                data.getAsJsonArray("myClinics").add(JsonObject().apply {
                    add("clinic", JsonObject().apply {
                        add("id", clinic.get("id"))
                        add("name", clinic.get("name"))
                        add("location", JsonObject().apply { add("address", clinic.get("address")) })
                    })
                })
            }
            ApiStandIn.Reply(200, null)
        }
    }
    route("DELETE", "api/v2/clinics/{id}/favorite") { request ->
        signedInAccount(request) {
            val id = request.path.getValue("id")
            if (clinic(id) == null) return@signedInAccount notFound(id)
            myClinic(id.toLong())?.let { data.getAsJsonArray("myClinics").remove(it) }
            ApiStandIn.Reply(200, null)
        }
    }
    // The campaigns of a clinic, a page of `limit` from `offset`.
    route("GET", "api/v2/marketing/campaigns/sessions") { request ->
        val clinicId = request.query["clinic"]?.toLongOrNull()
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: 20
        val campaigns = data.getAsJsonArray("campaigns").map { it.asJsonObject }
            .filter { campaign -> campaign.getAsJsonArray("clinicIds").any { it.asLong == clinicId } }
        reply(JsonArray().apply { campaigns.drop(offset).take(limit).forEach(::add) })
    }
    // A campaign session's details: the seed campaign's session, titled as its card, with the
    // campaign's clinics each giving the session's services.
    route("GET", "api/v2/marketing/campaigns/sessions/{sessionId}") { request ->
        val id = request.path.getValue("sessionId")
        val campaign = data.getAsJsonArray("campaigns").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
            ?: return@route ApiStandIn.Reply(404, error("No campaign session $id"))
        val session = campaign.getAsJsonObject("session").deepCopy().apply {
            add("id", campaign.get("id"))
            add("title", campaign.getAsJsonObject("info").get("title"))
            addProperty("active", true)
            add("invoiceFiles", JsonArray())
            add("clinics", JsonArray().apply {
                campaign.getAsJsonArray("clinicIds").mapNotNull { clinic(it.asString) }.forEach { clinic ->
                    add(JsonObject().apply {
                        add("id", clinic.get("id"))
                        add("name", clinic.get("name"))
                        add("items", campaign.getAsJsonObject("session").get("targets"))
                    })
                }
            })
        }
        reply(JsonObject().apply { add("id", campaign.get("campaignId")); add("session", session) })
    }
}

private fun ApiStandIn.clinics(): List<JsonObject> = data.getAsJsonArray("clinics").map { it.asJsonObject }

private fun ApiStandIn.clinic(id: String): JsonObject? = clinics().firstOrNull { it.get("id").asString == id }

private fun ApiStandIn.myClinic(id: Long): JsonElement? =
    data.getAsJsonArray("myClinics").firstOrNull { it.asJsonObject.getAsJsonObject("clinic").get("id").asLong == id }

/**
 * The clinic's profile for the patient: its seed fields, its group, whether it is one of the
 * patient's clinics, whether it has prices, and whether the patient may still review it.
 */
private fun ApiStandIn.profile(clinic: JsonObject, patientId: Long): JsonObject = clinic.deepCopy().apply {
    remove("priceLists")
    remove("accessCode")
    clinic.get("groupId")?.let { groupId -> add("clinicGroup", JsonObject().apply { add("id", groupId) }) }
    addProperty("isFavorite", myClinic(clinic.get("id").asLong) != null)
    addProperty("hasPrices", clinic.getAsJsonArray("priceLists")?.size()?.let { it > 0 } ?: false)
    // Its services: the medical directions it gives.
    val directionIds = clinic.getAsJsonArray("directionIds")?.map { it.asLong }.orEmpty()
    addProperty("hasServices", directionIds.isNotEmpty())
    add("directions", JsonArray().apply {
        data.getAsJsonArray("medicalDirections").filter { it.asJsonObject.get("id").asLong in directionIds }.forEach(::add)
    })
    addProperty("canBeReviewed", data.getAsJsonArray("clinicReviews").none { review ->
        review.asJsonObject.get("clinicId").asLong == clinic.get("id").asLong && review.asJsonObject.get("patientId").asLong == patientId
    })
}

private fun reply(body: JsonElement) = ApiStandIn.Reply(200, body)

private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

private fun notFound(id: String) = ApiStandIn.Reply(404, error("No clinic $id"))
