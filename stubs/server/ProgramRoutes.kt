// Stands in for the app server's medical programs (the code names no path; this one is the
// stand-in's own): read from the stand-in's "insurance.medicalPrograms" data.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The medical programs paged by offset and limit, each marked active when the signed-in patient's; a program's limits. */
internal fun ApiStandIn.programRoutes() {
    val programs = data.getAsJsonObject("insurance").getAsJsonArray("medicalPrograms")

    route("GET", "api/v2/programs") { request ->
        signedInAccount(request) { accountId ->
            val items = programs.map { it.asJsonObject }
            val offset = request.query["offset"]?.toInt() ?: 0
            val limit = request.query["limit"]?.toInt() ?: items.size
            ApiStandIn.Reply(200, JsonArray().apply {
                items.drop(offset).take(limit).forEach { program ->
                    add(JsonObject().apply {
                        add("id", program.get("id"))
                        add("name", program.get("name"))
                        add("image", program.get("image"))
                        addProperty("isActive", program.getAsJsonArray("activeFor").any { it.asLong == accountId })
                    })
                }
            })
        }
    }
    // A program's details, with its companies (its "clinicGroups") and the signed-in patient's latest
    // certificate of it (`programCertificates`).
    route("GET", "api/v2/programs/{id}") { request ->
        signedInAccount(request) { accountId ->
            val program = programs.map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path["id"] }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No program ${request.path["id"]}") })
            val certificate = data.getAsJsonArray("programCertificates")?.map { it.asJsonObject }
                ?.lastOrNull { it.get("programId").asLong == program.get("id").asLong && it.get("patientId").asLong == accountId }
            ApiStandIn.Reply(200, program.deepCopy().apply {
                listOf("activeFor", "limits", "activationCode", "clinicGroups").forEach { remove(it) }
                val groups = program.getAsJsonArray("clinicGroups")?.map { it.asLong }.orEmpty()
                add("companies", JsonArray().apply { data.getAsJsonArray("companies").filter { it.asJsonObject.get("id").asLong in groups }.forEach(::add) })
                add("certificate", certificate)
            })
        }
    }
    route("GET", "api/v2/programs/{id}/limits") { request ->
        programs.firstOrNull { it.asJsonObject.get("id").asString == request.path["id"] }
            ?.let { ApiStandIn.Reply(200, it.asJsonObject.get("limits")) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No program ${request.path["id"]}") })
    }
    route("POST", "api/v2/programs/activate") { request ->
        signedInAccount(request) { accountId ->
            val code = request.json.asJsonObject.get("code")?.asString.orEmpty().trim()
            val program = programs.map { it.asJsonObject }.firstOrNull { it.get("activationCode")?.asString.equals(code, ignoreCase = true) }
                ?: return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "No program with the code $code") })
            val activeFor = program.getAsJsonArray("activeFor")
            if (activeFor.none { it.asLong == accountId }) activeFor.add(accountId)
            ApiStandIn.Reply(200, JsonObject().apply {
                add("id", program.get("id"))
                add("name", program.get("name"))
                add("image", program.get("image"))
                addProperty("isActive", true)
            })
        }
    }
}
