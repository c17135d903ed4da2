// Stands in for the app server's user agreement (the code names no path; this is the stand-in's
// own): a program's agreement (a program of "insurance.medicalPrograms" with an "agreement"), else,
// for no program (-1), the terms the patient accepted at sign-in ("terms").
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.userAgreementRoutes() {
    route("GET", "api/v2/user-agreement") { request ->
        signedInAccount(request) {
            val programId = request.query["programId"]?.toLongOrNull() ?: -1
            val html = if (programId == -1L) {
                data.getAsJsonObject("terms").get("content").asString
            } else {
                data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms").map { it.asJsonObject }
                    .firstOrNull { it.get("id").asLong == programId }?.get("agreement")?.asString
                    ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No agreement of program $programId") })
            }
            ApiStandIn.Reply(200, JsonObject().apply { addProperty("html", html) })
        }
    }
}
