// Stands in for the app server's details of a medical card record (api/v2/medical-card/
// consultations/{id}, examinations/{id}, dental-checkups/{id}, personal-notes/{id}, clinic-notes/{id})
// on the seed's `medicalCard`.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A record of the signed-in patient's with what the patient may do with it (edit what the
 * patient made, comment on any) and its attached files in full; another's or an unknown one is 404.
 */
internal fun ApiStandIn.medRecordRoutes() {
    val card = data.getAsJsonObject("medicalCard")
    for ((path, list) in listOf("consultations" to "consultations", "examinations" to "examinations", "dental-checkups" to "dentalCheckups", "personal-notes" to "personalNotes", "clinic-notes" to "clinicNotes")) {
        route("GET", "api/v2/medical-card/$path/{id}") { request ->
            signedInAccount(request) { accountId ->
                val record = card.getAsJsonArray(list).map { it.asJsonObject }
                    .firstOrNull { it.get("id").asString == request.path.getValue("id") && it.get("patientId").asLong == accountId }
                if (record == null) {
                    ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No such record in $list") })
                } else {
                    val details = record.deepCopy()
                    val source = record.get("source")?.asString ?: "user"
                    details.addProperty("source", source)
                    details.add("access", JsonObject().apply {
                        addProperty("isCanEdit", source == "user")
                        addProperty("isCanComment", true)
                    })
                    val fileIds = record.getAsJsonArray("fileIds")?.map { it.asLong }.orEmpty()
                    details.add("files", JsonArray().apply {
                        card.getAsJsonArray("files").map { it.asJsonObject }.filter { it.get("id").asLong in fileIds }.forEach { file ->
                            add(JsonObject().apply { listOf("id", "url", "thumbnailUrl").forEach { add(it, file.get(it)) } })
                        }
                    })
                    ApiStandIn.Reply(200, details)
                }
            }
        }
    }
}
