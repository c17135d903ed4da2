// Stands in for the app's server's endpoints on one event (api/v2/events/{id}): its details, its
// state-services check's link, its cancellation, the payment asked for it. No bank is here: a payment asked for stays unpaid.
package server

import com.google.gson.JsonObject

/**
 * One event of the stand-in's data: read, cancelled (stored as CANCELED), or its payment asked
 * for, which stores an unpaid payment with the event's invoice and answers its payment session.
 */
internal fun ApiStandIn.eventActionRoutes() {
    route("GET", "api/v2/events/{id}") { request -> withEvent(request) { ApiStandIn.Reply(200, it) } }
    // The event's state-services check: the link names the stand-in's sign-in page for the event,
    // which sends the user back to the address the app gave.
    route("POST", "api/v2/events/{id}/esia-auth-url") { request ->
        withEvent(request) { event ->
            val redirect = request.json.asJsonObject.get("redirectUrl").asString
            ApiStandIn.Reply(200, JsonObject().apply {
                addProperty("url", baseUrl + "esia/authorize?event=" + event.get("id").asLong + "&redirect_uri=" + java.net.URLEncoder.encode(redirect, "UTF-8"))
            })
        }
    }
    route("POST", "api/v2/events/{id}/cancel") { request ->
        withEvent(request) { event ->
            event.addProperty("status", "CANCELED")
            ApiStandIn.Reply(200, event)
        }
    }
    route("POST", "api/v2/events/{id}/request-payment") { request ->
        withEvent(request) { event ->
            val invoiceId = event.get("invoiceId")?.takeUnless { it.isJsonNull }?.asLong
                ?: return@withEvent ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "The event needs no payment") })
            val invoice = JsonObject().apply {
                addProperty("invoiceId", invoiceId)
                addProperty("invoiceNumber", "E-$invoiceId")
                addProperty("creationDate", java.time.ZonedDateTime.now().toString())
                add("moneyAmount", JsonObject().apply {
                    addProperty("value", event.get("price")?.asDouble ?: 0.0)
                    addProperty("currency", event.get("currency")?.asString)
                })
                addProperty("description", event.get("description")?.asString)
            }
            data.getAsJsonObject("finances").getAsJsonArray("payments").add(JsonObject().apply {
                addProperty("eventId", event.get("id").asLong)
                addProperty("purpose", "event")
                addProperty("status", "unpaid")
                add("invoice", invoice)
            })
            ApiStandIn.Reply(200, JsonObject().apply {
                add("invoice", invoice)
                add("merchantSettings", JsonObject())
                addProperty("isPayBySavedCardsAllowed", true)
                addProperty("sessionExpireInSeconds", 900)
            })
        }
    }
}

private fun ApiStandIn.withEvent(request: ApiStandIn.Request, answer: (JsonObject) -> ApiStandIn.Reply): ApiStandIn.Reply =
    data.getAsJsonArray("events").map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path["id"] }
        ?.let(answer)
        ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No event ${request.path["id"]}") })
