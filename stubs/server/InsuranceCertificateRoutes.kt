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
}

private fun refusal(status: Int, message: String) =
    ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
