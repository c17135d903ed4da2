// Stands in for the app server's doctor endpoints (the patient's doctors and what each may see,
// doctor reviews, the patient's clinics, house calls): the doctors, clinics, reviews and requests
// live in the stand-in's data and change with the calls.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The routes of the doctor screens. */
internal fun ApiStandIn.doctorRoutes() {
    route("GET", "api/v2/doctors/my") { request ->
        val offset = request.query["offset"]?.toInt() ?: 0
        ok(JsonArray().apply { myDoctors().drop(offset).take(20).forEach(::add) })
    }
    route("PUT", "api/v2/doctors/{id}/access") { request ->
        val access = request.form.getValue("access")
        if (access !in listOf("GIVEN", "DENIED")) return@route refuse(400, "No access $access")
        doctor(request)?.apply { addProperty("access", access) }?.let(::ok) ?: refuse(404, "No doctor")
    }
    route("PUT", "api/v2/doctors/{id}/sharing") { request ->
        val isEnabled = request.form.getValue("isEnabled").toBooleanStrict()
        doctor(request)?.apply { addProperty("isSharingEnabled", isEnabled) }?.let(::ok) ?: refuse(404, "No doctor")
    }
    route("DELETE", "api/v2/doctors/{id}/sharing") { request ->
        doctor(request)?.apply { addProperty("isSharingEnabled", false) }?.let(::ok) ?: refuse(404, "No doctor")
    }
    // What a review shows: the doctor and the clinics the doctor sees patients in.
    route("GET", "api/v2/doctors/{id}/review-info") { request ->
        val doctor = doctor(request) ?: return@route refuse(404, "No doctor")
        val clinics = doctor.getAsJsonArray("clinics")
        ok(JsonObject().apply {
            addProperty("name", listOf("surname", "name", "patronymic").mapNotNull { doctor.get(it)?.asString }.joinToString(" "))
            add("address", clinics.firstOrNull()?.asJsonObject?.get("address"))
            add("specializations", JsonArray().apply { doctor.getAsJsonArray("specializations").forEach { add(it.asJsonObject.get("name")) } })
            add("doctorClinics", clinics)
        })
    }
    // A doctor is reviewed once, for one of the doctor's clinics, with marks from 1 to 5.
    route("POST", "api/v2/doctors/{id}/reviews") { request ->
        val doctor = doctor(request) ?: return@route refuse(404, "No doctor")
        if (doctor.get("allowSendReview")?.asBoolean != true) return@route refuse(409, "The doctor is reviewed already")
        val form = request.form
        val clinicId = form["clinicId"]?.toLong()
        if (doctor.getAsJsonArray("clinics").none { it.asJsonObject.get("id").asLong == clinicId }) return@route refuse(400, "No clinic $clinicId")
        val marks = listOf("attitudeMark", "questionsMark", "understandMark").mapNotNull { name -> form[name]?.let { name to it.toInt() } }
        if (marks.any { it.second !in 1..5 }) return@route refuse(400, "Marks are from 1 to 5")
        data.getAsJsonArray("doctorReviews").add(JsonObject().apply {
            addProperty("doctorId", doctor.get("id").asLong)
            form.forEach { (name, value) -> addProperty(name, value) }
        })
        doctor.addProperty("allowSendReview", false)
        ApiStandIn.Reply(200, null)
    }
    route("GET", "api/v2/clinics/my") { request ->
        val offset = request.query["offset"]?.toInt() ?: 0
        ok(JsonArray().apply { data.getAsJsonArray("myClinics").drop(offset).take(20).forEach(::add) })
    }
    route("GET", "api/v2/clinics/{id}/house-call/specializations") { request ->
        val specializations = data.getAsJsonObject("houseCallSpecializations").getAsJsonArray(request.path.getValue("id"))
            ?: return@route refuse(404, "No house calls from clinic ${request.path["id"]}")
        ok(JsonObject().apply { add("specializations", specializations) })
    }
    // A request names a clinic of the patient's and at least a street; it is stored with an id.
    route("POST", "api/v2/house-calls") { request ->
        val call = request.json.asJsonObject
        val clinicId = call.get("clinicId")?.asLong
        if (data.getAsJsonArray("myClinics").none { it.asJsonObject.getAsJsonObject("clinic").get("id").asLong == clinicId }) {
            return@route refuse(400, "No clinic $clinicId")
        }
        if (call.get("address")?.asString.isNullOrBlank()) return@route refuse(400, "No address")
        val calls = data.getAsJsonArray("houseCalls")
        call.addProperty("id", calls.size() + 1)
        calls.add(call)
        ok(call)
    }
}

private fun ApiStandIn.myDoctors(): List<JsonObject> = data.getAsJsonArray("myDoctors").map { it.asJsonObject }

private fun ApiStandIn.doctor(request: ApiStandIn.Request): JsonObject? =
    myDoctors().firstOrNull { it.get("id").asString == request.path["id"] }

private fun ok(body: JsonElement?) = ApiStandIn.Reply(200, body)
