// Stands in for the app server's doctors online (the code names no paths; these are the ones
// `repository.SelroTixServiceEndpoints` was written with): read from the stand-in's "doctorsOnline"
// data and the second opinion's "drabeBexConsultation".
package server

import com.google.gson.JsonObject

/**
 * The state of the patient's online consultations (in the queue; a second opinion going on), what
 * the patient's certificate gives (specializations, consultation types), and the doctor on duty's
 * queue of a program the patient has.
 */
internal fun ApiStandIn.selroTixRoutes() {
    val online = data.getAsJsonObject("doctorsOnline")
    val queue = online.getAsJsonArray("queue")
    val programs = data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms")

    route("GET", "api/v2/doctors/online/state") { request ->
        signedInAccount(request) { accountId ->
            ApiStandIn.Reply(200, JsonObject().apply {
                addProperty("isSelroTixActive", queue.any { it.asJsonObject.get("patientId").asLong == accountId })
                addProperty("isDrabeBexActive", data.getAsJsonObject("drabeBexConsultation").get("status").asString == "active")
            })
        }
    }
    route("GET", "api/v2/doctors/online/certificates/details") { request ->
        signedInAccount(request) {
            ApiStandIn.Reply(200, JsonObject().apply {
                add("specializations", online.get("specializations"))
                add("consultationTypes", online.get("consultationTypes"))
            })
        }
    }
    // Only a program the patient has; the specialization and the type must be ones the certificate gives.
    route("POST", "api/v2/doctors/online/programs/{id}/queue") { request ->
        signedInAccount(request) { accountId ->
            val programId = request.path.getValue("id").toLong()
            val program = programs.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == programId }
            if (program == null || program.getAsJsonArray("activeFor").none { it.asLong == accountId }) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "The program $programId is not the patient's") })
            }
            val specialization = request.form["specialization"].orEmpty()
            val consultationType = request.form["consultationType"].orEmpty()
            if (online.getAsJsonArray("specializations").none { it.asString == specialization } ||
                online.getAsJsonArray("consultationTypes").none { it.asString == consultationType }) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "No $consultationType consultation with a $specialization") })
            }
            val entry = JsonObject().apply {
                addProperty("id", queue.size() + 1L)
                addProperty("patientId", accountId)
                addProperty("programId", programId)
                addProperty("specialization", specialization)
                addProperty("consultationType", consultationType)
            }
            queue.add(entry)
            ApiStandIn.Reply(200, JsonObject().apply { add("id", entry.get("id")) })
        }
    }
    route("DELETE", "api/v2/doctors/online/queue") { request ->
        signedInAccount(request) { accountId ->
            queue.filter { it.asJsonObject.get("patientId").asLong == accountId }.forEach { queue.remove(it) }
            ApiStandIn.Reply(200, null)
        }
    }
}
