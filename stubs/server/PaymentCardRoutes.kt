// Stands in for the app server's saved bank cards (PaymentEndpoints, P18) on the seed's
// `finances`: a card-saving session is a payment stored unpaid; the card typed into the card form
// is kept (its number masked) when the payment with it asks to save it. No bank is here: the
// payment stays unpaid; only a test marks one paid.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The signed-in patient's saved cards: listed, made primary, deleted, and saved by a card-saving session. */
internal fun ApiStandIn.paymentCardRoutes() {
    val finances = data.getAsJsonObject("finances")
    fun cards(): JsonArray = finances.getAsJsonArray("savedCards") ?: JsonArray().also { finances.add("savedCards", it) }
    fun mine(patientId: Long) = cards().map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }
    fun missing(what: String) = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No $what") })
    fun withCard(request: ApiStandIn.Request, handler: (Long, JsonObject) -> Unit) = signedInAccount(request) { patientId ->
        val id = request.path.values.single().toLongOrNull()
        mine(patientId).firstOrNull { it.get("id").asLong == id }?.let { handler(patientId, it); ApiStandIn.Reply(200, null) }
            ?: missing("card $id")
    }
    route("GET", "api/v2/payments/saved-cards") { request ->
        signedInAccount(request) { patientId ->
            val found = mine(patientId).map { it.deepCopy().apply { remove("patientId") } }
            val offset = request.query["offset"]?.toInt() ?: 0
            val limit = request.query["limit"]?.toInt() ?: found.size
            ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach(::add) })
        }
    }
    route("DELETE", "api/v2/payments/saved-cards/{cardId}") { request -> withCard(request) { _, card -> cards().remove(card) } }
    route("POST", "api/v2/payments/saved-cards/{id}/mark-primary") { request ->
        withCard(request) { patientId, card ->
            mine(patientId).forEach { it.addProperty("isPrimary", it === card) }
        }
    }
    route("POST", "api/v2/payments/saved-cards/request-payment") { request ->
        signedInAccount(request) { patientId ->
            val currency = finances.getAsJsonArray("accounts").map { it.asJsonObject }
                .firstOrNull { it.get("patientId").asLong == patientId }?.get("currency")?.asString ?: "RUB"
            val id = finances.get("nextId").asLong.also { finances.addProperty("nextId", it + 1) }
            val invoice = JsonObject().apply {
                addProperty("invoiceId", id)
                addProperty("invoiceNumber", "C-$id")
                addProperty("creationDate", java.time.ZonedDateTime.now().toString())
                add("moneyAmount", JsonObject().apply { addProperty("value", 1.0); addProperty("currency", currency) })
                addProperty("description", "Card saving")
            }
            finances.getAsJsonArray("payments").add(JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("purpose", "card-saving")
                addProperty("status", "unpaid")
                add("invoice", invoice)
            })
            ApiStandIn.Reply(200, JsonObject().apply {
                add("invoice", invoice)
                add("merchantSettings", JsonObject())
                addProperty("isCardSavingAllowed", true)
                addProperty("sessionExpireInSeconds", 900)
            })
        }
    }
    route("POST", "api/v2/payments/cloudpayments/pay-by-card") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val invoiceId = body.get("invoiceId").asLong
            finances.getAsJsonArray("payments").map { it.asJsonObject }.firstOrNull {
                it.get("patientId").asLong == patientId && it.getAsJsonObject("invoice").get("invoiceId").asLong == invoiceId
            } ?: return@signedInAccount missing("invoice $invoiceId")
            val digits = body.get("cardNumber").asString.filter(Char::isDigit)
            if (body.get("saveCard")?.asBoolean == true) {
                val id = finances.get("nextId").asLong.also { finances.addProperty("nextId", it + 1) }
                cards().add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("patientId", patientId)
                    addProperty("number", "•••• ${digits.takeLast(4)}")
                    addProperty("isPrimary", body.get("makePrimary")?.takeUnless { it.isJsonNull }?.asBoolean == true)
                })
            }
            // No 3-D Secure page is asked for (an empty requirement); the payment stays unpaid.
            ApiStandIn.Reply(200, JsonObject())
        }
    }
}
