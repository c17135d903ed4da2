// Stands in for the app server's insurance certificate connection (the code names no paths; these
// are the stand-in's own): the certificates the insurers issued are in the seed's
// "insurance.issued"; a patient's connections are kept in "insurance.activated".
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Connecting a certificate: an unknown number is refused (400) with the server's message, a known
 * one whose owner's birth date differs (409) too; a match activates the certificate's program for
 * the signed-in patient (once). The patient's activated programs, the latest first.
 */
internal fun ApiStandIn.insuranceCertificateRoutes() {
    val insurance = data.getAsJsonObject("insurance")
    val activated = insurance.getAsJsonArray("activated")

    route("POST", "api/v2/insurance/certificates/connect") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val number = body.get("number")?.asString.orEmpty().trim()
            val certificate = insurance.getAsJsonArray("issued").map { it.asJsonObject }
                .firstOrNull { it.get("number").asString.equals(number, ignoreCase = true) }
                ?: return@signedInAccount refusal(400, "No insurance certificate with the number $number")
            val birthDate = body.get("ownerBirthDate")?.takeUnless { it.isJsonNull }?.asLong
                ?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
            if (birthDate != LocalDate.parse(certificate.get("ownerBirthDate").asString)) {
                return@signedInAccount refusal(409, "The owner's birth date doesn't match the certificate")
            }
            val certificateId = certificate.get("id").asLong
            val mine = activated.map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }
            if (mine.none { it.get("certificateId").asLong == certificateId }) {
                activated.add(JsonObject().apply {
                    addProperty("id", certificate.get("programId").asLong)
                    addProperty("certificateId", certificateId)
                    addProperty("patientId", patientId)
                })
            }
            ApiStandIn.Reply(200, JsonObject().apply { addProperty("certificateId", certificateId) })
        }
    }
    route("GET", "api/v2/insurance/programs/activated") { request ->
        signedInAccount(request) { patientId ->
            val mine = activated.map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }.reversed()
            ApiStandIn.Reply(200, JsonArray().apply { mine.forEach(::add) })
        }
    }
    route("GET", "api/v2/insurance/programs/activated/{id}") { request ->
        signedInAccount(request) { patientId ->
            val program = activatedProgram(activated, patientId, request.path["id"])
                ?: return@signedInAccount refusal(404, "No activated insurance program ${request.path["id"]}")
            ApiStandIn.Reply(200, programDetails(program))
        }
    }
    route("POST", "api/v2/insurance/programs/activated/{id}/policy-url") { request ->
        signedInAccount(request) { patientId ->
            val program = activatedProgram(activated, patientId, request.path["id"])
                ?: return@signedInAccount refusal(404, "No activated insurance program ${request.path["id"]}")
            ApiStandIn.Reply(200, JsonObject().apply {
                addProperty("url", "${baseUrl}insurance/policy?program=${program.get("id").asLong}&patient=$patientId")
            })
        }
    }
}

private fun activatedProgram(activated: JsonArray, patientId: Long, id: String?): JsonObject? =
    activated.map { it.asJsonObject }.firstOrNull { it.get("patientId").asLong == patientId && it.get("id").asString == id }

/**
 * An activated program's details: its certificate (number, end, owner), the program's titles,
 * services, phones, clinic and documents, and what the patient may do under it.
 */
private fun ApiStandIn.programDetails(activatedProgram: JsonObject): JsonObject {
    val insurance = data.getAsJsonObject("insurance")
    val certificate = insurance.getAsJsonArray("issued").map { it.asJsonObject }
        .first { it.get("id").asLong == activatedProgram.get("certificateId").asLong }
    val program = insurance.getAsJsonArray("programs").map { it.asJsonObject }
        .first { it.get("id").asLong == activatedProgram.get("id").asLong }
    val contacts = insurance.getAsJsonArray("certificates").map { it.asJsonObject }
        .firstOrNull { it.get("id") == certificate.get("contactsOf") }?.get("contacts")
    val clinic = data.getAsJsonArray("clinics").map { it.asJsonObject }.firstOrNull { it.get("id") == program.get("clinicId") }
    return JsonObject().apply {
        add("id", activatedProgram.get("id"))
        add("programId", program.get("id"))
        listOf("titles", "services", "dispatcherPhone", "hasOtherClinics", "documents", "options").forEach { add(it, program.get(it)) }
        add("certificateNumber", certificate.get("number"))
        add("endDate", certificate.get("endDate"))
        add("ownerBirthDate", certificate.get("ownerBirthDate"))
        add("ownerName", certificate.get("ownerName"))
        add("contacts", contacts)
        if (clinic != null) add("clinic", JsonObject().apply {
            add("id", clinic.get("id"))
            add("name", clinic.get("name"))
            add("isAllowCallback", clinic.get("allowCallback"))
            add("location", JsonObject().apply {
                add("address", clinic.get("address"))
                add("latitude", clinic.get("latitude"))
                add("longitude", clinic.get("longitude"))
                add("city", JsonObject().apply { add("name", clinic.get("city")) })
            })
        })
    }
}

private fun refusal(status: Int, message: String) =
    ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
