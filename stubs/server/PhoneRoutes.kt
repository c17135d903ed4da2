// Stands in for the app's server's phone change endpoints (api/v2/users/phone): the new phone
// waits in the stand-in's data with a random code until the code confirms it.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.random.Random

/**
 * A new phone is kept with a random five-digit code (in `phoneChanges` by user id) and the server
 * asks to bind it; the right code stores the phone as the user's and takes PHONE off the second
 * opinion's confirmation steps left; a resend replaces the code.
 */
internal fun ApiStandIn.phoneRoutes() {
    val changes = data.getAsJsonObject("phoneChanges")
    route("PUT", "api/v2/users/phone") { request ->
        signedInAccount(request) { accountId ->
            changes.add(accountId.toString(), JsonObject().apply {
                addProperty("phone", request.form.getValue("phone"))
                addProperty("code", newPhoneCode())
            })
            ApiStandIn.Reply(200, bindNew())
        }
    }
    route("POST", "api/v2/users/phone/confirm") { request ->
        signedInAccount(request) { accountId ->
            val change = changes.getAsJsonObject(accountId.toString())
            if (change == null || change.get("code").asString != request.form["code"]) {
                ApiStandIn.Reply(400, JsonObject().apply { addProperty("error", "Wrong code") })
            } else {
                changes.remove(accountId.toString())
                data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == accountId }
                    .add("phone", change.get("phone"))
                data.getAsJsonObject("opinion").getAsJsonArray("confirmationStepsLeft").remove(JsonPrimitive("PHONE"))
                ApiStandIn.Reply(200, bindNew())
            }
        }
    }
    route("POST", "api/v2/users/phone/resend") { request ->
        signedInAccount(request) { accountId ->
            val change = changes.getAsJsonObject(accountId.toString())
            if (change == null) {
                ApiStandIn.Reply(409, JsonObject().apply { addProperty("error", "No phone to confirm") })
            } else {
                change.addProperty("code", newPhoneCode())
                ApiStandIn.Reply(200, null)
            }
        }
    }
}

private fun newPhoneCode() = Random.nextInt(10000, 100000).toString()

private fun bindNew() = JsonObject().apply { addProperty("requiredAction", "EDIT_FLOW_ACTION_BIND_NEW") }
