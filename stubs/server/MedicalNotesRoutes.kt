// Stands in for the app server's medical card endpoints of the patient's own records (api/v2/
// medical-card: personal notes, allergies, analyses, consultations, examinations, their attached files) on the seed's `medicalCard`.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The patient's notes, allergies, analyses, consultations and examinations: created (a new id, made by the signed-in account), edited
 * and deleted only by the account that made them (another's or an unknown one is 404); uploaded
 * files get an id and an address. A consultation has its row in the card's records while it is there.
 */
internal fun ApiStandIn.medicalNotesRoutes() {
    val card = data.getAsJsonObject("medicalCard")
    for ((path, list) in listOf("personal-notes" to "personalNotes", "allergies" to "allergies", "analyses" to "analyses", "consultations" to "consultations", "examinations" to "examinations", "vaccinations" to "vaccinations")) {
        route("POST", "api/v2/medical-card/$path") { request ->
            signedInAccount(request) { accountId ->
                val record = request.json.asJsonObject.deepCopy().apply {
                    addProperty("id", card.nextId())
                    addProperty("patientId", accountId)
                    addProperty("canDelete", true)
                }
                card.getAsJsonArray(list).add(record)
                if (list == "consultations") card.getAsJsonArray("records").add(consultationRecord(card, record))
                ApiStandIn.Reply(200, record)
            }
        }
        route("PUT", "api/v2/medical-card/$path/{id}") { request ->
            signedInAccount(request) { accountId ->
                card.getAsJsonArray(list).owned(accountId, request.path.getValue("id"))?.let { record ->
                    request.json.asJsonObject.entrySet().filter { it.key != "id" }.forEach { (name, value) -> record.add(name, value) }
                    ApiStandIn.Reply(200, record)
                } ?: notFound(list)
            }
        }
        route("DELETE", "api/v2/medical-card/$path/{id}") { request ->
            signedInAccount(request) { accountId ->
                val records = card.getAsJsonArray(list)
                records.owned(accountId, request.path.getValue("id"))?.let { record ->
                    records.remove(record)
                    if (list == "consultations") card.getAsJsonArray("records").removeAll { it.asJsonObject.get("type").asString == "consultation" && it.asJsonObject.get("medicalDataId").asLong == record.get("id").asLong }
                    ApiStandIn.Reply(200, null)
                } ?: notFound(list)
            }
        }
    }
    route("GET", "api/v2/medical-card/analyses/{id}") { request ->
        signedInAccount(request) { accountId ->
            card.getAsJsonArray("analyses").owned(accountId, request.path.getValue("id"))
                ?.let { ApiStandIn.Reply(200, it) } ?: notFound("analyses")
        }
    }
    route("POST", "api/v2/medical-card/files") { request ->
        signedInAccount(request) { accountId ->
            val id = card.nextId()
            val file = JsonObject().apply {
                addProperty("id", id)
                val name = Regex("filename=\"([^\"]*)\"").find(request.body)?.groupValues?.get(1).orEmpty()
                // Its address ends with its name, which the app shows it under.
                addProperty("url", "${baseUrl}api/v2/medical-card/files/$id/$name")
                addProperty("thumbnailUrl", "${baseUrl}api/v2/medical-card/files/$id")
                // A picture by its name's extension.
                if (name.substringAfterLast('.', "").lowercase() in setOf("jpg", "jpeg", "png", "gif", "webp")) addProperty("type", "image")
            }
            card.getAsJsonArray("files").add(file.deepCopy().apply {
                addProperty("patientId", accountId)
                // The target comes as a query parameter or as the form's "target" part.
                addProperty("target", request.query["target"] ?: formPart(request.body, "target"))
                addProperty("size", request.body.length)
                addProperty("content", formPart(request.body, "file"))
            })
            ApiStandIn.Reply(200, file)
        }
    }
}

/**
 * The medical card's row of a new consultation of the patient's: titled by its specialization
 * ("Cardiologist consultation"), else "Consultation", dated as the consultation, read.
 */
private fun consultationRecord(card: JsonObject, consultation: JsonObject) = JsonObject().apply {
    addProperty("id", card.nextId())
    addProperty("medicalDataId", consultation.get("id").asLong)
    addProperty("type", "consultation")
    val specialization = consultation.get("specializationName")?.takeUnless { it.isJsonNull }?.asString
    addProperty("title", if (specialization.isNullOrEmpty()) "Consultation" else "$specialization consultation")
    addProperty("creationTime", consultation.get("date")?.takeUnless { it.isJsonNull }?.asLong ?: System.currentTimeMillis())
    addProperty("isRead", true)
}

/** The content of the multipart form's part [name] (null when it has none). */
private fun formPart(body: String, name: String): String? =
    body.split(Regex("\r\n?--[^\r\n]+")).firstOrNull { it.contains("name=\"$name\"") }
        ?.substringAfter("\r\n\r\n")

internal fun JsonObject.nextId(): Long = get("nextId").asLong.also { addProperty("nextId", it + 1) }

private fun JsonArray.owned(accountId: Long, id: String): JsonObject? = map(JsonElement::getAsJsonObject)
    .firstOrNull { it.get("id").asString == id && it.get("patientId").asLong == accountId }

private fun notFound(list: String) = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No such record in $list") })
