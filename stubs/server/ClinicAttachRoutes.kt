// Stands in for the app server's clinic attach by access code (ClinicAttachEndpoints, whose
// path is the stand-in's): the code names a seed clinic (its `accessCode`), which joins the
// signed-in patient's `myClinics`.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The route of the clinic attach. */
internal fun ApiStandIn.clinicAttachRoutes() {
    // Refused with the code field's message: an empty code, or one no clinic has (400).
    route("POST", "api/v2/patients/{id}/clinics/connect") { request ->
        signedInAccount(request) {
            val code = request.form["code"].orEmpty().trim()
            val clinic = data.getAsJsonArray("clinics").map { it.asJsonObject }
                .firstOrNull { code.isNotEmpty() && it.get("accessCode")?.asString == code }
                ?: return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply {
                    addProperty("error", "Wrong access code")
                    add("fields", JsonObject().apply { add("code", JsonArray().apply { add("No clinic has this code") }) })
                })
            val mine = data.getAsJsonArray("myClinics")
            if (mine.none { it.asJsonObject.getAsJsonObject("clinic").get("id") == clinic.get("id") }) {
                mine.add(JsonObject().apply {
                    add("clinic", JsonObject().apply {
                        add("id", clinic.get("id"))
                        add("name", clinic.get("name"))
                        add("location", JsonObject().apply { add("address", clinic.get("address")) })
                    })
                })
            }
            ApiStandIn.Reply(200, clinic.deepCopy().apply { remove("accessCode") })
        }
    }
}
