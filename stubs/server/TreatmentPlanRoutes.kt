// Stands in for the app's server's endpoints of one treatment plan: the signed-in
// patient's plan (`medicine.treatmentPlans` in the seed) is read, made, edited, completed or
// resumed, and deleted; another patient's plan is 404.
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.treatmentPlanDetailsRoutes() {
    val plans = data.getAsJsonObject("medicine").getAsJsonArray("treatmentPlans")
    fun withPlan(request: ApiStandIn.Request, handler: (JsonObject) -> ApiStandIn.Reply) = signedInAccount(request) { accountId ->
        plans.map { it.asJsonObject }
            .firstOrNull { it.get("patientId").asLong == accountId && it.get("id").asString == request.path.getValue("id") }
            ?.let(handler)
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No treatment plan ${request.path.getValue("id")}") })
    }
    /** The sent fields, as the plan keeps them: the rest of the plan stays. */
    fun JsonObject.take(sent: JsonObject) = apply { sent.entrySet().forEach { (name, value) -> add(name, value) } }

    route("GET", "api/v2/treatment-plan/{id}") { request -> withPlan(request) { ApiStandIn.Reply(200, it) } }
    route("POST", "api/v2/treatment-plan") { request ->
        signedInAccount(request) { accountId ->
            val plan = JsonObject().apply {
                addProperty("id", (plans.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 800) + 1)
                addProperty("patientId", accountId)
                addProperty("status", "active")
                addProperty("source", "user")
                addProperty("creationTime", System.currentTimeMillis())
            }.take(request.json.asJsonObject)
            plans.add(plan)
            ApiStandIn.Reply(200, plan)
        }
    }
    route("PUT", "api/v2/treatment-plan/{id}") { request ->
        withPlan(request) { ApiStandIn.Reply(200, it.take(request.json.asJsonObject)) }
    }
    route("POST", "api/v2/treatment-plan/{id}/complete") { request ->
        withPlan(request) { plan ->
            val completed = request.form["isCompleted"] == "true"
            plan.addProperty("status", if (completed) "completed" else "active")
            if (completed) plan.addProperty("completedTime", System.currentTimeMillis()) else plan.remove("completedTime")
            ApiStandIn.Reply(200, plan)
        }
    }
    route("DELETE", "api/v2/treatment-plan/{id}") { request ->
        withPlan(request) { plan -> plans.remove(plan); ApiStandIn.Reply(200, null) }
    }
}
