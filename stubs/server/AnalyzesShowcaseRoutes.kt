// Stands in for the app server's lab analyses showcase and orders (the code names no
// path, these are the stand-in's own): read from and stored in the stand-in's "analyzesShowcase" data.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The showcase's analyses (filtered by category ids), its categories (paged, searched by name),
 * and the signed-in patient's orders: an order is priced here from the analyses' prices and stays
 * unpaid.
 */
internal fun ApiStandIn.analyzesShowcaseRoutes() {
    val showcase = data.getAsJsonObject("analyzesShowcase")
    val analyses = showcase.getAsJsonArray("analyses").map { it.asJsonObject }
    fun refuse(message: String) = ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", message) })

    route("GET", "api/v2/analyzes/showcase") { request ->
        val wanted = request.query["categories"].orEmpty().split(',').filter { it.isNotBlank() }.map { it.toLong() }
        val found = analyses.filter { analysis ->
            wanted.isEmpty() || analysis.getAsJsonArray("categoryIds").any { it.asLong in wanted }
        }
        ApiStandIn.Reply(200, JsonArray().apply { found.forEach { add(it) } })
    }
    route("GET", "api/v2/analyzes/categories") { request ->
        val query = request.query["query"].orEmpty().lowercase()
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: Int.MAX_VALUE
        val found = showcase.getAsJsonArray("categories").map { it.asJsonObject }
            .filter { query.isEmpty() || query in it.get("name").asString.lowercase() }
        ApiStandIn.Reply(200, JsonArray().apply { found.drop(offset).take(limit).forEach { add(it) } })
    }
    route("GET", "api/v2/analyzes/orders") { request ->
        signedInAccount(request) { patientId ->
            val mine = showcase.getAsJsonArray("orders").map { it.asJsonObject }.filter { it.get("patientId").asLong == patientId }
            ApiStandIn.Reply(200, JsonArray().apply { mine.sortedByDescending { it.get("id").asLong }.forEach { add(it) } })
        }
    }
    route("POST", "api/v2/analyzes/orders") { request ->
        signedInAccount(request) { patientId ->
            val body = request.json.asJsonObject
            val ids = body.getAsJsonArray("analysisIds").map { it.asLong }
            val ordered = ids.mapNotNull { id -> analyses.firstOrNull { it.get("id").asLong == id } }
            when {
                body.get("firstName")?.asString.isNullOrBlank() || body.get("lastName")?.asString.isNullOrBlank() ->
                    refuse("Enter the first name and the surname of the patient")
                ordered.isEmpty() || ordered.size != ids.size -> refuse("The cart holds no analyses that can be ordered")
                ordered.any { !it.get("available").asBoolean } -> refuse("Some of the analyses can't be ordered now")
                else -> {
                    val orders = showcase.getAsJsonArray("orders")
                    val id = (orders.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1
                    val order = JsonObject().apply {
                        addProperty("id", id)
                        addProperty("patientId", patientId)
                        addProperty("number", 1000 + id)
                        addProperty("date", System.currentTimeMillis())
                        addProperty("status", "CREATED")
                        addProperty("isPaid", false)
                        addProperty("total", ordered.sumOf { it.get("priceFrom").asDouble })
                        addProperty("currency", "RUB")
                        add("analyses", JsonArray().apply { ordered.forEach { add(it) } })
                    }
                    orders.add(order)
                    ApiStandIn.Reply(201, order)
                }
            }
        }
    }
}
