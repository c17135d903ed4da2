// Stands in for the app's server's medicine endpoints: the intake calls that a reminder's buttons
// make (the push names the path): each intake (`medicine.receptions` in the seed) is marked taken,
// skipped or postponed in memory; and the patient's prescriptions (`medicine.prescriptions`):
// listed by status, read, created, edited and deleted, and their intakes added, marked and
// deleted; the medicaments a name is looked up in (`medicine.medicaments`); and the patient's
// treatment plans (`medicine.treatmentPlans`), listed by status, paged.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A reminder button's call: the intake's status becomes the action; an unknown intake or action is 404. */
internal fun ApiStandIn.medicineRoutes() {
    val statuses = mapOf("take" to "TAKEN", "skip" to "SKIPPED", "postpone" to "POSTPONED")
    route("POST", "api/v2/medicine/receptions/{id}/{action}") { request ->
        val reception = data.getAsJsonObject("medicine").getAsJsonArray("receptions").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("id") }
        val status = statuses[request.path.getValue("action")]
        if (reception == null || status == null) {
            ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No intake ${request.path.getValue("id")}") })
        } else {
            reception.addProperty("status", status)
            ApiStandIn.Reply(200, reception)
        }
    }
    prescriptionRoutes()
    treatmentPlanRoutes()
}

/**
 * The signed-in patient's prescriptions ("active" or "archived", 20 a page from the offset, the
 * name holding the query); another patient's prescription or intake is 404.
 */
private fun ApiStandIn.prescriptionRoutes() {
    val prescriptions = data.getAsJsonObject("medicine").getAsJsonArray("prescriptions")
    fun mine(accountId: Long) = prescriptions.map { it.asJsonObject }.filter { it.get("patientId").asLong == accountId }
    fun withPrescription(request: ApiStandIn.Request, handler: (JsonObject) -> ApiStandIn.Reply) = signedInAccount(request) { accountId ->
        mine(accountId).firstOrNull { it.get("id").asString == request.path.getValue("id") }?.let(handler)
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No prescription ${request.path.getValue("id")}") })
    }
    fun withIntake(request: ApiStandIn.Request, handler: (JsonObject, JsonObject) -> Unit) = withPrescription(request) { prescription ->
        prescription.getAsJsonArray("medications").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("timeId") }
            ?.let { intake -> handler(prescription, intake); ApiStandIn.Reply(200, prescription) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No intake ${request.path.getValue("timeId")}") })
    }
    route("GET", "api/v2/medicines") { request ->
        signedInAccount(request) { accountId ->
            val query = request.query["query"].orEmpty().lowercase()
            val found = mine(accountId).filter {
                it.get("status").asString == (request.query["status"] ?: "active") && it.get("name").asString.lowercase().contains(query)
            }
            ApiStandIn.Reply(200, JsonArray().apply { found.drop(request.query["offset"]?.toInt() ?: 0).take(20).forEach(::add) })
        }
    }
    route("GET", "api/v2/medicines/{id}") { request -> withPrescription(request) { ApiStandIn.Reply(200, it) } }
    route("POST", "api/v2/medicines/{id}/medications") { request ->
        withPrescription(request) { prescription ->
            val intakes = prescription.getAsJsonArray("medications")
            val form = request.form
            intakes.add(JsonObject().apply {
                addProperty("id", prescriptions.flatMap { p -> p.asJsonObject.getAsJsonArray("medications").map { it.asJsonObject.get("id").asLong } }.maxOrNull()?.plus(1) ?: 1)
                addProperty("time", "%02d:%02d".format(form.getValue("hours").toInt(), form.getValue("minutes").toInt()))
                addProperty("dose", form.getValue("dose").toFloat())
                addProperty("status", "WAITS")
            })
            ApiStandIn.Reply(200, prescription)
        }
    }
    for ((action, status) in listOf("take" to "TAKEN", "skip" to "SKIPPED")) {
        route("POST", "api/v2/medicines/{id}/medications/{timeId}/$action") { request ->
            withIntake(request) { _, intake -> intake.addProperty("status", status) }
        }
    }
    route("POST", "api/v2/medicines/{id}/medications/{timeId}/postpone") { request ->
        withIntake(request) { _, intake ->
            intake.addProperty("status", "POSTPONED")
            intake.addProperty("remindInSeconds", request.form.getValue("seconds").toInt())
        }
    }
    route("DELETE", "api/v2/medicines/{id}/medications/{timeId}") { request ->
        withIntake(request) { prescription, intake -> prescription.getAsJsonArray("medications").remove(intake) }
    }
    courseRoutes(prescriptions, ::withPrescription)
}

/**
 * A course as the edit screen sends it: created active for the signed-in patient (a new id, its
 * intakes waiting), edited (its fields replaced as sent) and deleted; medicaments found by name.
 */
private fun ApiStandIn.courseRoutes(
    prescriptions: JsonArray,
    withPrescription: (ApiStandIn.Request, (JsonObject) -> ApiStandIn.Reply) -> ApiStandIn.Reply,
) {
    fun nextId(list: Iterable<JsonObject>) = (list.maxOfOrNull { it.get("id").asLong } ?: 0) + 1
    fun JsonObject.withIntakeIds() = apply {
        val taken = prescriptions.flatMap { p -> p.asJsonObject.getAsJsonArray("medications")?.map { it.asJsonObject }.orEmpty() }
        getAsJsonArray("medications")?.forEachIndexed { index, intake ->
            intake.asJsonObject.addProperty("id", nextId(taken) + index)
            intake.asJsonObject.addProperty("status", "WAITS")
        }
    }
    route("POST", "api/v2/medicines") { request ->
        signedInAccount(request) { accountId ->
            val course = request.json.asJsonObject.deepCopy().apply {
                addProperty("id", nextId(prescriptions.map { it.asJsonObject }))
                addProperty("medicalRecordId", get("id").asLong)
                addProperty("patientId", accountId)
                addProperty("status", "active")
            }.withIntakeIds()
            prescriptions.add(course)
            ApiStandIn.Reply(200, course)
        }
    }
    route("PUT", "api/v2/medicines/{id}") { request ->
        withPrescription(request) { course ->
            request.json.asJsonObject.entrySet().filter { it.key !in setOf("id", "patientId", "status") }.forEach { (name, value) -> course.add(name, value) }
            ApiStandIn.Reply(200, course.withIntakeIds())
        }
    }
    route("DELETE", "api/v2/medicines/{id}") { request ->
        withPrescription(request) { course ->
            prescriptions.remove(course)
            ApiStandIn.Reply(200, null)
        }
    }
    route("GET", "api/v2/medicaments") { request ->
        val query = request.query["query"].orEmpty().lowercase()
        val found = data.getAsJsonObject("medicine").getAsJsonArray("medicaments").map { it.asJsonObject }
            .filter { it.get("title").asString.lowercase().contains(query) }
        ApiStandIn.Reply(200, JsonArray().apply { found.forEach(::add) })
    }
}

/** The signed-in patient's treatment plans of `type` ("active" or "completed"), `limit` (20) from `offset`. */
private fun ApiStandIn.treatmentPlanRoutes() {
    val plans = data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans")
    route("GET", "api/v2/treatment-plan") { request ->
        signedInAccount(request) { accountId ->
            val found = plans.map { it.asJsonObject }
                .filter { it.get("patientId").asLong == accountId && it.get("status").asString == (request.query["type"] ?: "active") }
            val page = found.drop(request.query["offset"]?.toInt() ?: 0).take(request.query["limit"]?.toInt() ?: 20)
            ApiStandIn.Reply(200, JsonArray().apply { page.forEach(::add) })
        }
    }
}
