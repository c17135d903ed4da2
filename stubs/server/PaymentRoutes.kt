// Stands in for the app server's payment endpoints (api/v2/payments) on the seed's `finances`:
// an invoice's payment session, the saved cards, an invoice's payment status, the fast payment
// system's banks (each bank app a page of the stand-in's own) and its order status. No bank or
// card processing is here: a payment stays unpaid; only a test marks one paid.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The session of a payment asked for earlier (stored in `finances.payments` by its invoice),
 * with the patient's bonus points; the signed-in patient's saved cards; the status of an
 * invoice's payment.
 */
internal fun ApiStandIn.paymentRoutes() {
    val finances = data.getAsJsonObject("finances")
    fun payment(request: ApiStandIn.Request, key: String): JsonObject? = finances.getAsJsonArray("payments").map { it.asJsonObject }
        .firstOrNull { it.getAsJsonObject("invoice")?.get("invoiceId")?.asString == request.path[key] }
    // The session of a payment: the amount left to pay once the bonuses held are taken off.
    fun session(payment: JsonObject, patientId: Long): JsonObject {
        val bonuses = finances.getAsJsonObject("bonusPoints").get(patientId.toString())?.asInt ?: 0
        val invoice = payment.getAsJsonObject("invoice")
        val amount = invoice.getAsJsonObject("moneyAmount").get("value").asDouble
        val held = payment.get("bonusesHeld")?.asInt ?: 0
        return JsonObject().apply {
            add("invoice", invoice.deepCopy().apply { getAsJsonObject("moneyAmount").addProperty("value", amount - held) })
            add("merchantSettings", JsonObject())
            addProperty("isPayBySavedCardsAllowed", true)
            addProperty("isPayBySbpAllowed", true)
            addProperty("isCardSavingAllowed", true)
            add("loyalty", JsonObject().apply {
                addProperty("totalBonusesAvailable", bonuses)
                // At most half the amount may be paid in bonuses.
                addProperty("maxAllowedBonusPoints", minOf(bonuses, (amount / 2).toInt()))
                addProperty("bonusesSelected", held)
                addProperty("bonusExchangeRate", 1.0)
            })
            addProperty("sessionExpireInSeconds", 900)
        }
    }
    route("POST", "api/v2/payments/deferred-payments/{invoice}/request-manual-payment") { request ->
        signedInAccount(request) { patientId ->
            val payment = payment(request, "invoice")
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No payment of invoice ${request.path["invoice"]}") })
            ApiStandIn.Reply(200, session(payment, patientId))
        }
    }
    // Bonus points held for a payment (at most the session's maximum), or released.
    for (path in listOf("hold", "reset-hold")) route("POST", "api/v2/payments/loyalty/bonus-points/$path") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val payment = finances.getAsJsonArray("payments").map { it.asJsonObject }
                .firstOrNull { it.getAsJsonObject("invoice")?.get("invoiceId")?.asString == body.get("invoiceId")?.asString }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No payment of invoice ${body.get("invoiceId")}") })
            val points = if (path == "hold") body.get("bonusPoints").asInt else 0
            if (points < 0 || points > session(payment, patientId).getAsJsonObject("loyalty").get("maxAllowedBonusPoints").asInt) {
                return@signedInAccount ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Too many bonus points") })
            }
            payment.addProperty("bonusesHeld", points)
            ApiStandIn.Reply(200, session(payment, patientId))
        }
    }
    route("GET", "api/v2/payments/saved-cards") { request ->
        signedInAccount(request) { patientId ->
            ApiStandIn.Reply(200, JsonArray().apply {
                finances.getAsJsonArray("savedCards").map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }.forEach(::add)
            })
        }
    }
    route("GET", "api/v2/payments/invoices/{id}") { request ->
        payment(request, "id")?.let { ApiStandIn.Reply(200, JsonObject().apply { add("status", it.get("status")) }) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No payment of invoice ${request.path["id"]}") })
    }
    // A fast payment asked for: stored on the payment; the banks' apps are pages here.
    route("POST", "api/v2/payments/sbp/{invoice}/request-order") { request ->
        val payment = payment(request, "invoice")
            ?: return@route ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No payment of invoice ${request.path["invoice"]}") })
        payment.addProperty("method", "sbp")
        ApiStandIn.Reply(200, JsonObject().apply {
            add("banks", JsonArray().apply {
                finances.getAsJsonArray("sbpBanks").map { it.asJsonObject }.forEach { bank ->
                    add(JsonObject().apply {
                        addProperty("name", bank.get("name").asString)
                        addProperty("deepLinkUrl", "${baseUrl}sbp/banks/${bank.get("id").asString}?invoice=${request.path["invoice"]}")
                    })
                }
            })
        })
    }
    route("POST", "api/v2/payments/sbp/{invoice}/order-status") { request ->
        payment(request, "invoice")?.let { ApiStandIn.Reply(200, JsonObject().apply { add("status", it.get("status")) }) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No payment of invoice ${request.path["invoice"]}") })
    }
    // The bank app's page: it pays nothing.
    route("GET", "sbp/banks/{bank}") { request ->
        ApiStandIn.Reply(200, JsonObject().apply {
            addProperty("bank", request.path["bank"])
            addProperty("invoice", request.query["invoice"])
            addProperty("paid", false)
        })
    }
}
