// Stands in for the app server's loyalty program lists (the code names no paths; these are the
// stand-in's own): each program's offers and points transactions, from the seed's `loyalty.programs`.
package server

import com.google.gson.JsonArray
import java.time.LocalDate

/**
 * The offers and the points transactions of the program `program_id`, else of the signed-in
 * patient's own program; with `expire_within_months`, only the points that expire from today to
 * that many months on (their `expiresAt`).
 */
internal fun ApiStandIn.loyaltyProgramRoutes() {
    val programs = data.getAsJsonObject("loyalty").getAsJsonArray("programs")
    fun program(request: ApiStandIn.Request, patientId: Long) = programs.map { it.asJsonObject }.firstOrNull { program ->
        request.query["program_id"]?.let { program.get("id").asString == it } ?: (program.get("patientId").asLong == patientId)
    }

    route("GET", "api/v2/loyalty/offers") { request ->
        signedInAccount(request) { patientId ->
            program(request, patientId)?.let { ApiStandIn.Reply(200, it.get("offers")) } ?: refuse(404, "No loyalty program")
        }
    }
    route("GET", "api/v2/loyalty/points-transactions") { request ->
        signedInAccount(request) { patientId ->
            val program = program(request, patientId) ?: return@signedInAccount refuse(404, "No loyalty program")
            val months = request.query["expire_within_months"]?.toLong()
            val today = LocalDate.now()
            val found = program.getAsJsonArray("pointsTransactions").map { it.asJsonObject }.filter { transaction ->
                months == null || transaction.get("expiresAt")?.let { LocalDate.parse(it.asString) in today..today.plusMonths(months) } == true
            }
            ApiStandIn.Reply(200, JsonArray().apply { found.forEach(::add) })
        }
    }
}
