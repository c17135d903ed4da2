// Stands in for the app server's finance endpoints (api/v2/finances: the patient's accounts at
// clinics, invoices, statements, payments asked for) on the seed's `finances`. A payment page or
// bank is not here: every payment asked for stays unpaid; only a test marks one paid.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The signed-in patient's accounts (merchant relations); their invoices and statements at the
 * clinics asked for, newest first, paged by offset and limit; a deposit top-up stores a new
 * unpaid payment with its invoice for the amount at the clinic and answers its payment session;
 * so does the payment of invoices.
 */
internal fun ApiStandIn.financeRoutes() {
    val finances = data.getAsJsonObject("finances")
    route("GET", "api/v2/finances/merchant-relations") { request ->
        signedInAccount(request) { patientId ->
            ApiStandIn.Reply(200, JsonArray().apply { finances.getAsJsonArray("accounts").ofPatient(patientId).forEach(::add) })
        }
    }
    for ((path, dateKey) in listOf("invoices" to "creationDate", "statements" to "createdAt")) {
        route("GET", "api/v2/finances/$path") { request ->
            signedInAccount(request) { patientId ->
                // The query holds one value a name: the app asks for one clinic at a time.
                val clinic = request.query["clinics[]"]?.toLong()
                val found = finances.getAsJsonArray(path).ofPatient(patientId)
                    .filter { clinic == null || it.get("clinicId").asLong == clinic }
                    .sortedByDescending { it.get(dateKey).asString }
                val offset = request.query["offset"]?.toInt() ?: 0
                val limit = request.query["limit"]?.toInt() ?: found.size
                ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach { add(it.view()) } })
            }
        }
    }
    // The payment of invoices asked for: stored unpaid (once an invoice) with the invoice it pays,
    // the one invoice asked for, or one for their sum; answered with its payment session.
    route("POST", "api/v2/finances/invoices/request-payment") { request ->
        signedInAccount(request) { patientId ->
            val ids = request.json.asJsonObject.getAsJsonArray("invoiceIds").map { it.asLong }
            val owed = finances.getAsJsonArray("invoices").ofPatient(patientId).filter { it.get("invoiceId").asLong in ids }
            if (owed.isEmpty() || owed.size != ids.toSet().size) {
                return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No invoice $ids to pay") })
            }
            val payments = finances.getAsJsonArray("payments").map { it.asJsonObject }
            val invoice = owed.singleOrNull()?.view() ?: JsonObject().apply {
                val id = finances.get("nextId").asLong.also { finances.addProperty("nextId", it + 1) }
                addProperty("invoiceId", id)
                addProperty("invoiceNumber", "P-$id")
                addProperty("creationDate", java.time.ZonedDateTime.now().toString())
                add("moneyAmount", JsonObject().apply {
                    addProperty("value", owed.sumOf { it.getAsJsonObject("moneyAmount").get("value").asDouble })
                    addProperty("currency", owed.first().getAsJsonObject("moneyAmount").get("currency").asString)
                })
                addProperty("description", owed.joinToString { it.get("invoiceNumber").asString })
            }
            val payment = payments.firstOrNull { it.getAsJsonObject("invoice").get("invoiceId").asLong == invoice.get("invoiceId").asLong }
                ?: JsonObject().apply {
                    addProperty("patientId", patientId)
                    addProperty("clinicId", owed.first().get("clinicId").asLong)
                    addProperty("purpose", "invoices")
                    addProperty("status", "unpaid")
                    add("invoiceIds", JsonArray().apply { ids.forEach(::add) })
                    add("invoice", invoice)
                    finances.getAsJsonArray("payments").add(this)
                }
            ApiStandIn.Reply(200, JsonObject().apply {
                add("invoice", payment.getAsJsonObject("invoice"))
                add("merchantSettings", JsonObject())
                addProperty("isPayBySavedCardsAllowed", true)
                addProperty("isPayBySbpAllowed", true)
                addProperty("isCardSavingAllowed", true)
                addProperty("sessionExpireInSeconds", 900)
            })
        }
    }
    route("POST", "api/v2/finances/balance/request-payment") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val clinicId = body.get("clinicId").asLong
            val account = finances.getAsJsonArray("accounts").ofPatient(patientId).firstOrNull { it.get("clinicId").asLong == clinicId }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No account at clinic $clinicId") })
            val id = finances.get("nextId").asLong.also { finances.addProperty("nextId", it + 1) }
            val invoice = JsonObject().apply {
                addProperty("invoiceId", id)
                addProperty("invoiceNumber", "D-$id")
                addProperty("creationDate", java.time.ZonedDateTime.now().toString())
                add("moneyAmount", JsonObject().apply {
                    addProperty("value", body.get("amount").asDouble)
                    addProperty("currency", account.get("currency").asString)
                })
                addProperty("description", "Deposit replenishment")
            }
            finances.getAsJsonArray("payments").add(JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("clinicId", clinicId)
                addProperty("purpose", "deposit")
                addProperty("status", "unpaid")
                add("source", body.get("source"))
                add("invoice", invoice)
            })
            ApiStandIn.Reply(200, JsonObject().apply {
                add("invoice", invoice)
                add("merchantSettings", JsonObject())
                addProperty("isPayBySavedCardsAllowed", true)
                addProperty("isCardSavingAllowed", true)
                addProperty("sessionExpireInSeconds", 900)
            })
        }
    }
}

private fun JsonArray.ofPatient(patientId: Long): List<JsonObject> =
    map(JsonElement::getAsJsonObject).filter { it.get("patientId").asLong == patientId }

/** A record as the app reads it: without the patient it is kept for. */
private fun JsonObject.view(): JsonObject = deepCopy().apply { remove("patientId") }
