// Stands in for the app's server's second opinion endpoints (api/v2/opinion and the clinic groups
// that give one): clinic groups, terms, specializations, services, doctors and the requests, held
// in the stand-in's data (`opinion` in the seed), read and changed in memory.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The second opinion's routes. Accepting a clinic group's terms takes TERMS off the steps it has
 * left; a request is stored with status NEW, with its chat room, and becomes the patient's second
 * opinion (the health screen's); it is answered as the request's details.
 */
internal fun ApiStandIn.opinionRoutes() {
    val opinion = data.getAsJsonObject("opinion")
    fun list(name: String) = opinion.getAsJsonArray(name).map { it.asJsonObject }

    route("GET", "api/v2/doctors/online/confirmation-steps/left") { ok(opinion.get("confirmationStepsLeft")) }
    route("GET", "api/v2/clinic/clinic-groups/opinion") { request ->
        val doctor = request.query["doctor"]?.toLong()
        val groups = list("clinicGroups").filter { group ->
            doctor == null || group.getAsJsonArray("doctors").any { it.asLong == doctor }
        }
        ok(paged(groups, request))
    }
    route("GET", "api/v2/opinion/steps/{clinicGroup}/left") { request ->
        ok(opinion.getAsJsonObject("stepsLeft").get(request.path.getValue("clinicGroup")) ?: JsonArray())
    }
    route("GET", "api/v2/opinion/terms/{clinicGroup}") { request ->
        opinion.getAsJsonObject("terms").get(request.path.getValue("clinicGroup"))?.let(::ok)
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No terms") })
    }
    route("PUT", "api/v2/opinion/terms/{clinicGroup}/accept") { request ->
        val left = opinion.getAsJsonObject("stepsLeft").getAsJsonArray(request.path.getValue("clinicGroup"))
        left?.remove(com.google.gson.JsonPrimitive("TERMS"))
        ApiStandIn.Reply(200, null)
    }
    route("GET", "api/v2/opinion/doctor-specializations") { request ->
        val group = request.query.getValue("clinicGroup").toLong()
        val query = request.query["query"].orEmpty().lowercase()
        val found = list("specializations").filter {
            it.get("clinicGroup").asLong == group && it.get("name").asString.lowercase().contains(query)
        }
        ok(paged(found, request))
    }
    route("GET", "api/v2/opinion/doctor-services") { request ->
        val group = request.query.getValue("clinicGroup").toLong()
        val specialization = request.query.getValue("specialization").toLong()
        val doctor = request.query["doctor"]?.toLong()
        val found = list("services").filter { service ->
            service.get("clinicGroup").asLong == group && service.get("specialization").asLong == specialization &&
                (doctor == null || service.getAsJsonArray("doctors").any { it.asLong == doctor })
        }
        ok(paged(found, request))
    }
    route("GET", "api/v2/opinion/doctors") { request ->
        val service = list("services").firstOrNull { it.get("serviceId").asString == request.query["service"] }
        val ids = service?.getAsJsonArray("doctors")?.map { it.asLong }.orEmpty()
        ok(paged(list("doctors").filter { it.get("id").asLong in ids }, request))
    }
    // The payment session of a service: an unpaid invoice for the service's price.
    route("POST", "api/v2/opinion/request-payment") { request ->
        val serviceId = request.json.asJsonObject.get("serviceId").asLong
        val service = list("services").first { it.get("serviceId").asLong == serviceId }
        val invoice = JsonObject().apply {
            addProperty("invoiceId", 900 + serviceId)
            addProperty("invoiceNumber", "SO-$serviceId")
            add("moneyAmount", service.get("price"))
            addProperty("description", service.get("name").asString)
            addProperty("status", "UNPAID")
        }
        ok(JsonObject().apply {
            add("invoice", invoice)
            add("merchantSettings", JsonObject())
            addProperty("sessionExpireInSeconds", 900)
        })
    }
    route("POST", "api/v2/opinion") { request ->
        val body = request.json.asJsonObject
        val requests = opinion.getAsJsonArray("requests")
        val stored = JsonObject().apply {
            addProperty("id", requests.size() + 1L)
            addProperty("status", "NEW")
            add("doctorId", body.get("doctorId"))
            add("serviceId", body.get("serviceId"))
            addProperty("chatRoomId", 500 + requests.size() + 1L)
            add("actions", JsonArray().apply { add("CHAT") })
        }
        requests.add(stored)
        // The new request is the patient's second opinion that the health screen reads.
        data.getAsJsonObject("health").add("opinion", stored)
        ok(stored)
    }
}

private fun paged(items: List<JsonElement>, request: ApiStandIn.Request): JsonArray {
    val offset = request.query["offset"]?.toInt() ?: 0
    val limit = request.query["limit"]?.toInt() ?: items.size
    return JsonArray().apply { items.drop(offset).take(limit).forEach(::add) }
}

private fun ok(body: JsonElement) = ApiStandIn.Reply(200, body)
