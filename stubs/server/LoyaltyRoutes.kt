// Stands in for the app server's loyalty promo codes (the code names no path; this one is the
// stand-in's own): read from the stand-in's "loyalty" data.
package server

import com.google.gson.JsonArray

/** The signed-in patient's promo codes, from the seed's `loyalty.promoCodes` by patient id. */
internal fun ApiStandIn.loyaltyRoutes() {
    val promoCodes = data.getAsJsonObject("loyalty").getAsJsonArray("promoCodes")

    route("GET", "api/v2/loyalty/promo-codes") { request ->
        signedInAccount(request) { accountId ->
            val mine = promoCodes.map { it.asJsonObject }.filter { it.get("patientId").asLong == accountId }
            ApiStandIn.Reply(200, JsonArray().apply { mine.forEach { add(it.get("code")) } })
        }
    }
}
