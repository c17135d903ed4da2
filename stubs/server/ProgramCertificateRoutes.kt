// Stands in for the app server's program certificates (the code names no paths; these are the
// stand-in's own): a patient's certificates of the programs in "insurance.medicalPrograms" are kept
// in "programCertificates", with the clinic each one's doctors' certificate was requested from.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Creating a certificate of a known program for the signed-in patient (an unknown program: 404);
 * requesting the doctors' certificate of one of the patient's certificates from a clinic
 * (another's or an unknown certificate: 404, no clinic: 400).
 */
internal fun ApiStandIn.programCertificateRoutes() {
    val programs = data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms")
    val certificates = data.getAsJsonArray("programCertificates") ?: JsonArray().also { data.add("programCertificates", it) }

    route("POST", "api/v2/programs/{programId}/certificates") { request ->
        signedInAccount(request) { patientId ->
            val programId = request.path["programId"]!!.toLong()
            if (programs.none { it.asJsonObject.get("id").asLong == programId }) {
                return@signedInAccount certificateError(404, "No program $programId")
            }
            val certificate = JsonObject().apply {
                addProperty("id", (certificates.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1)
                addProperty("programId", programId)
                addProperty("patientId", patientId)
            }
            certificates.add(certificate)
            ApiStandIn.Reply(200, certificate)
        }
    }
    route("POST", "api/v2/certificates/{certificateId}/doctors-certificate") { request ->
        signedInAccount(request) { patientId ->
            val certificate = certificates.map { it.asJsonObject }.firstOrNull {
                it.get("id").asString == request.path["certificateId"] && it.get("patientId").asLong == patientId
            } ?: return@signedInAccount certificateError(404, "No certificate ${request.path["certificateId"]}")
            val companyId = request.query["companyId"]?.toLongOrNull()?.takeIf { it > 0 }
                ?: return@signedInAccount certificateError(400, "Choose a clinic for the certificate")
            certificate.addProperty("companyId", companyId)
            ApiStandIn.Reply(200, certificate)
        }
    }
}

private fun certificateError(status: Int, message: String) =
    ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
