// Stands in for the app's server's doctor profile: a found doctor's details and clinics, on
// the seed's `doctorSearch` (its `doctors`, `profiles` and `clinics`; the code names no path: the stand-in's).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun ApiStandIn.doctorProfileRoutes() {
    val search = data.getAsJsonObject("doctorSearch")
    fun list(name: String) = search.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()

    // The doctor with their profile's details, their clinics, and whether the signed-in patient
    // marked them a favorite; a doctor with no profile has only name, specializations and clinics.
    route("GET", "api/v2/doctors/{id}/profile") { request ->
        signedInAccount(request) { patientId ->
            val doctorId = request.path.getValue("id").toLong()
            val doctor = list("doctors").firstOrNull { it.get("id").asLong == doctorId }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No doctor $doctorId") })
            val clinicIds = doctor.getAsJsonArray("clinicIds").map { it.asLong }
            val reply = doctor.deepCopy()
            list("profiles").firstOrNull { it.get("id").asLong == doctorId }?.entrySet()?.forEach { (name, value) -> reply.add(name, value) }
            reply.add("clinics", JsonArray().apply { list("clinics").filter { it.get("id").asLong in clinicIds }.forEach(::add) })
            reply.addProperty("isFavorite", list("favorites").any { it.get("patientId").asLong == patientId && it.get("doctorId").asLong == doctorId })
            ApiStandIn.Reply(200, reply)
        }
    }
}
