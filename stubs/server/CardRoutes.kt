// Stands in for the app server's card endpoints (api/v2/payments) and the card issuer's 3-D Secure
// page: a session that saves a card (an unpaid check of the card), the card typed into the form
// (its number, expiry and code checked), the issuer's page and its answer, which saves the card;
// a saved card made primary or deleted. No money moves: the check's payment stays unpaid.
package server

import com.google.gson.JsonObject
import java.time.YearMonth

internal fun ApiStandIn.cardRoutes() {
    val finances = data.getAsJsonObject("finances")
    fun error(status: Int, message: String) = ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
    fun cards(patientId: Long) = finances.getAsJsonArray("savedCards").map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }
    fun payment(invoiceId: String?) = finances.getAsJsonArray("payments").map { it.asJsonObject }
        .firstOrNull { it.getAsJsonObject("invoice")?.get("invoiceId")?.asString == invoiceId }

    route("POST", "api/v2/payments/saved-cards/request-payment") { request ->
        signedInAccount(request) { patientId ->
            val invoice = JsonObject().apply {
                val id = finances.nextId()
                addProperty("invoiceId", id)
                addProperty("invoiceNumber", "C-$id")
                addProperty("creationDate", java.time.ZonedDateTime.now().toString())
                add("moneyAmount", JsonObject().apply { addProperty("value", 1.0); addProperty("currency", "RUB") })
                addProperty("description", "Card check")
            }
            finances.getAsJsonArray("payments").add(JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("purpose", "cardSave")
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
    // The card typed into the form: checked, then held for the issuer's 3-D Secure answer.
    route("POST", "api/v2/payments/cloudpayments/pay-by-card") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val payment = payment(body.get("invoiceId")?.asString) ?: return@signedInAccount error(404, "No such invoice")
            val number = body.get("cardNumber").asString
            val luhn = number.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum()
            if (number.length !in 13..19 || luhn % 10 != 0) return@signedInAccount error(400, "The card number is wrong")
            val expiry = Regex("""(\d\d)/(\d\d)""").matchEntire(body.get("expirationDate").asString)?.destructured
                ?.let { (month, year) -> runCatching { YearMonth.of(2000 + year.toInt(), month.toInt()) }.getOrNull() }
                ?: return@signedInAccount error(400, "The expiry date is wrong")
            if (expiry < YearMonth.now()) return@signedInAccount error(400, "The card has expired")
            if (!body.get("cvc").asString.matches(Regex("""\d{3}"""))) return@signedInAccount error(400, "The card's code is wrong")
            val transactionId = "T${finances.nextId()}"
            payment.add("card", JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("number", "${number.take(4)} **** **** ${number.takeLast(4)}")
                addProperty("transactionId", transactionId)
                add("saveCard", body.get("saveCard"))
                add("makePrimary", body.get("makePrimary"))
            })
            ApiStandIn.Reply(200, JsonObject().apply {
                addProperty("acsUrl", "${baseUrl}3ds/acs")
                addProperty("paReq", "req-$transactionId")
                addProperty("transactionId", transactionId)
            })
        }
    }
    // The issuer's page: confirming sends the patient on to the app's address with the answer.
    route("GET", "3ds/acs") { request ->
        val answer = "${request.query["TermUrl"]}?MD=${request.query["MD"]}&PaRes=res-${request.query["MD"]}"
        // This page asks the cardholder for nothing and only offers a Confirm link to the answer
        // built from MD, whereas an issuer's 3-D Secure page has the cardholder prove who they are
        // before it answers.
        ApiStandIn.Reply(200, null, "<html><body><a href=\"$answer\">Confirm</a></body></html>".toByteArray())
    }
    // The issuer's answer: a right one saves the card (primary when asked, or when it is the first).
    route("POST", "api/v2/payments/cloudpayments/confirm-3ds") { request ->
        val body = request.json.asJsonObject
        val transactionId = body.get("transactionId").asString
        val payment = finances.getAsJsonArray("payments").map { it.asJsonObject }
            .firstOrNull { it.getAsJsonObject("card")?.get("transactionId")?.asString == transactionId }
            ?: return@route error(404, "No such transaction")
        if (body.get("paRes").asString != "res-$transactionId") return@route error(400, "The card's check failed")
        val card = payment.remove("card").asJsonObject
        val patientId = card.get("patientId").asLong
        if (card.get("saveCard")?.asBoolean == true) {
            val primary = card.get("makePrimary")?.takeIf { !it.isJsonNull }?.asBoolean == true || cards(patientId).isEmpty()
            if (primary) cards(patientId).forEach { it.addProperty("isPrimary", false) }
            finances.getAsJsonArray("savedCards").add(JsonObject().apply {
                addProperty("patientId", patientId)
                addProperty("id", finances.nextId())
                add("number", card.get("number"))
                addProperty("isPrimary", primary)
            })
        }
        ApiStandIn.Reply(200, JsonObject())
    }
    route("POST", "api/v2/payments/saved-cards/{id}/mark-primary") { request ->
        signedInAccount(request) { patientId ->
            val card = cards(patientId).firstOrNull { it.get("id").asString == request.path["id"] } ?: return@signedInAccount error(404, "No such card")
            cards(patientId).forEach { it.addProperty("isPrimary", it === card) }
            ApiStandIn.Reply(200, JsonObject())
        }
    }
    route("DELETE", "api/v2/payments/saved-cards/{cardId}") { request ->
        signedInAccount(request) { patientId ->
            val card = cards(patientId).firstOrNull { it.get("id").asString == request.path["cardId"] } ?: return@signedInAccount error(404, "No such card")
            finances.getAsJsonArray("savedCards").remove(card)
            ApiStandIn.Reply(200, JsonObject())
        }
    }
}
