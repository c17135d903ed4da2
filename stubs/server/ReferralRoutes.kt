// Stands in for the app's server's referral endpoints that the treatment-plan routes
// lack: a referral marked done or active again (PATCH with a JSON body), on the same
// `medicine.treatmentPlans` data; another patient's referral is 404.
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.referralRoutes() {
    val plans = data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans")
    route("PATCH", "api/v2/treatment-plan/{id}/complete") { request ->
        signedInAccount(request) { accountId ->
            val plan = plans.map { it.asJsonObject }
                .firstOrNull { it.get("patientId").asLong == accountId && it.get("id").asString == request.path.getValue("id") }
                ?: return@signedInAccount ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No referral ${request.path.getValue("id")}") })
            val completed = request.json.asJsonObject.get("isCompleted").asBoolean
            plan.addProperty("status", if (completed) "completed" else "active")
            if (completed) plan.addProperty("completedTime", System.currentTimeMillis()) else plan.remove("completedTime")
            ApiStandIn.Reply(200, plan)
        }
    }
}
