// Stands in for the app server's appointment booking endpoints (BookingEndpoints): the clinics,
// doctors, services, time slots, diagnostic cities and directions and saved cards live in the
// stand-in's "booking" data; each route filters them by what the request names.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.OffsetDateTime

/** The routes of the appointment booking flow's steps. */
internal fun ApiStandIn.bookingRoutes() {
    route("GET", "api/v2/clinics/{id}") { request -> bookingClinic(request)?.let(::found) ?: missing(request) }
    // The clinics of the clinic's group, the clinic among them.
    route("GET", "api/v2/clinics/{id}/branches") { request ->
        val clinic = bookingClinic(request) ?: return@route missing(request)
        found(list("clinics").filter { it.get("groupId") == clinic.get("groupId") })
    }
    route("GET", "api/v2/clinics/{id}/terms") { request ->
        val clinic = bookingClinic(request) ?: return@route missing(request)
        found(JsonObject().apply { add("text", clinic.get("terms")) })
    }
    route("GET", "api/v2/clinics/{id}/appointment-types") { request ->
        bookingClinic(request)?.let { found(it.getAsJsonArray("appointmentTypes")) } ?: missing(request)
    }
    route("GET", "api/v2/clinics/{id}/specializations") { request ->
        val clinic = bookingClinic(request) ?: return@route missing(request)
        found(clinic.getAsJsonObject("specializations").getAsJsonArray(request.query["consultationType"]) ?: JsonArray())
    }
    // The clinics named that work with the lab asked for.
    route("GET", "api/v2/clinics") { request ->
        val ids = request.queryList("ids").map(String::toLong)
        val labId = request.query["labId"]?.toLong()
        found(list("clinics").filter { clinic ->
            clinic.get("id").asLong in ids && (labId == null || clinic.getAsJsonArray("labIds").any { it.asLong == labId })
        })
    }
    // The clinics with a free slot of the type from the time asked (until "to", when given) for one of the
    // services; with a clinic named, only the clinics of its group.
    route("GET", "api/v2/appointments/clinics") { request ->
        val groupId = request.query["clinicId"]?.let { id -> list("clinics").firstOrNull { it.get("id").asString == id }?.get("groupId") }
        val from = OffsetDateTime.parse(request.query.getValue("from"))
        val to = request.query["to"]?.let(OffsetDateTime::parse)
        val serviceIds = request.queryList("serviceIds").map(String::toLong)
        val clinicIds = request.queryList("clinicIds").map(String::toLong)
        val slots = list("slots").filter { slot ->
            val start = OffsetDateTime.parse(slot.get("start").asString)
            slot.get("type").asString == request.query["type"] && !start.isBefore(from) && (to == null || !start.isAfter(to)) &&
                (serviceIds.isEmpty() || slot.get("serviceId").asLong in serviceIds) &&
                (request.query["doctorId"] == null || slot.get("doctorId")?.asString == request.query["doctorId"])
        }
        found(list("clinics").filter { clinic ->
            val id = clinic.get("id").asLong
            slots.any { it.get("clinicId").asLong == id } && (clinicIds.isEmpty() || id in clinicIds) &&
                (request.query["clinicId"] == null || clinic.get("groupId") == groupId)
        })
    }
    route("GET", "api/v2/doctors/{id}/appointment-types") { request ->
        bookingDoctor(request)?.let { found(it.getAsJsonArray("appointmentTypes")) } ?: missing(request)
    }
    route("GET", "api/v2/doctors/{id}/clinics") { request ->
        val doctor = bookingDoctor(request) ?: return@route missing(request)
        val onlyAvailable = request.query["onlyAvailable"] == "true"
        found(doctor.getAsJsonArray("clinics").map { it.asJsonObject }.filter { !onlyAvailable || it.get("isAvailable").asBoolean })
    }
    // A page of the doctor's services of the types, each with the clinic it is given in; the price
    // of a service is given under its type's name ("clinicPrice" for a clinic service).
    route("GET", "api/v2/appointments/services/by-clinic") { request ->
        val types = request.queryList("consultationTypes")
        found(page(request, list("services").filter { service ->
            service.get("type").asString in types && service.getAsJsonArray("doctors").any { it.asJsonObject.get("id").asString == request.query["doctorId"] }
        }.map { service ->
            JsonObject().apply {
                add("clinic", list("clinics").first { it.get("id") == service.get("clinicId") })
                add("category", service.get("category"))
                add("service", pricedService(service))
            }
        }))
    }
    // A page of the services of the types, narrowed by each filter named: doctors, specializations
    // (any case), clinic groups, one clinic, clinics, the clinics' city.
    route("GET", "api/v2/doctors/services/search") { request ->
        val types = request.queryList("consultationTypes")
        val doctorIds = request.queryList("doctorIds")
        val specializations = request.queryList("specializations")
        val groupIds = request.queryList("groupIds").map(String::toLong)
        val clinicIds = request.queryList("clinicIds").map(String::toLong)
        found(page(request, list("services").filter { service ->
            val clinic = list("clinics").first { it.get("id") == service.get("clinicId") }
            service.get("type").asString in types &&
                (doctorIds.isEmpty() || service.getAsJsonArray("doctors").any { it.asJsonObject.get("id").asString in doctorIds }) &&
                (specializations.isEmpty() || specializations.any { it.equals(service.get("specialization").asString, ignoreCase = true) }) &&
                (request.query["cityId"] == null || clinic.get("cityId").asString == request.query["cityId"]) &&
                (groupIds.isEmpty() || clinic.get("groupId").asLong in groupIds) &&
                (request.query["clinicId"] == null || service.get("clinicId").asString == request.query["clinicId"]) &&
                (clinicIds.isEmpty() || service.get("clinicId").asLong in clinicIds)
        }.map(::pricedService)))
    }
    // The cities the clinics are in, each once.
    route("GET", "api/v2/diagnostics/cities") { request ->
        val clinicIds = request.queryList("clinicIds").map(String::toLong)
        found(list("clinics").filter { it.get("id").asLong in clinicIds }.map { it.get("cityId").asLong }.distinct()
            .map { id ->
                JsonObject().apply {
                    addProperty("id", id)
                    data.getAsJsonArray("cities").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }
                        ?.let { addProperty("name", it.get("name").asString) }
                }
            })
    }
    // The directions the clinics in the city offer, each once.
    route("GET", "api/v2/diagnostics/directions") { request ->
        val clinicIds = request.queryList("clinicIds").map(String::toLong)
        val cityId = request.query.getValue("cityId").toLong()
        found(list("clinics").filter { it.get("id").asLong in clinicIds && it.get("cityId").asLong == cityId }
            .flatMap { it.getAsJsonArray("directions").toList() }.distinct())
    }
    // The signed-in patient's primary card; no body when none is saved.
    route("GET", "api/v2/payments/cards/primary") { request ->
        signedInAccount(request) { patientId ->
            ApiStandIn.Reply(200, booking().getAsJsonObject("primaryCards").get(patientId.toString()))
        }
    }
}

private fun ApiStandIn.booking(): JsonObject = data.getAsJsonObject("booking")

private fun ApiStandIn.list(name: String): List<JsonObject> = booking().getAsJsonArray(name).map { it.asJsonObject }

private fun ApiStandIn.bookingClinic(request: ApiStandIn.Request): JsonObject? =
    request.path.getValue("id").toLongOrNull()?.let { id -> list("clinics").firstOrNull { it.get("id").asLong == id } }

private fun ApiStandIn.bookingDoctor(request: ApiStandIn.Request): JsonObject? =
    request.path.getValue("id").toLongOrNull()?.let { id -> list("doctors").firstOrNull { it.get("id").asLong == id } }

/** The items from the request's "offset", at most its "limit" of them. */
private fun page(request: ApiStandIn.Request, items: List<JsonElement>): JsonArray {
    val offset = request.query["offset"]?.toInt() ?: 0
    val limit = request.query["limit"]?.toInt() ?: items.size
    return JsonArray().apply { items.drop(offset).take(limit).forEach(::add) }
}

/** The service with its price under its type's name ("onlinePrice", "clinicPrice", "homePrice"). */
private fun pricedService(service: JsonObject): JsonObject = service.deepCopy().apply {
    add(get("type").asString + "Price", get("priceFrom"))
}

private fun found(body: JsonElement) = ApiStandIn.Reply(200, body)

private fun found(items: List<JsonElement>) = ApiStandIn.Reply(200, JsonArray().apply { items.forEach(::add) })

private fun missing(request: ApiStandIn.Request) =
    ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No ${request.path["id"]}") })
