// Stands in for the app's server's favorite doctors endpoints: the signed-in patient marks a found
// doctor a favorite or unmarks it; the marks are kept in the seed's `doctorSearch.favorites`.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun ApiStandIn.doctorFavoriteRoutes() {
    val search = data.getAsJsonObject("doctorSearch")
    fun favorites() = search.getAsJsonArray("favorites") ?: JsonArray().also { search.add("favorites", it) }
    fun mark(request: ApiStandIn.Request, favorite: Boolean) = signedInAccount(request) { patientId ->
        val doctorId = request.path.getValue("id").toLong()
        if (search.getAsJsonArray("doctors").none { it.asJsonObject.get("id").asLong == doctorId }) {
            return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No doctor $doctorId") })
        }
        val marks = favorites()
        val kept = marks.iterator()
        while (kept.hasNext()) {
            val mark = kept.next().asJsonObject
            if (mark.get("patientId").asLong == patientId && mark.get("doctorId").asLong == doctorId) kept.remove()
        }
        if (favorite) marks.add(JsonObject().apply { addProperty("patientId", patientId); addProperty("doctorId", doctorId) })
        ApiStandIn.Reply(200, null)
    }
    route("POST", "api/v2/doctors/{id}/favorite") { request -> mark(request, favorite = true) }
    route("DELETE", "api/v2/doctors/{id}/favorite") { request -> mark(request, favorite = false) }
}
