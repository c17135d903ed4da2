// Stands in for the app server's sign-in endpoints (api/v2/auth, users, terms): sessions, one-time
// codes and users live in the stand-in's data; codes are random and read back from there.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.util.UUID
import kotlin.random.Random

/** The sign-in routes: passwords and codes are checked against the stored users and codes. */
internal fun ApiStandIn.authRoutes() {
    route("POST", "api/v2/auth/login") { request ->
        val user = findUser(request.form["login"])
        if (user == null || user.get("password").asString != request.form["password"]) {
            refuse(401, "Wrong login or password")
        } else {
            session(user)
        }
    }
    route("POST", "api/v2/auth/code") { request ->
        val login = request.form.getValue("login")
        newCode(login, "login")
        ApiStandIn.Reply(200, null)
    }
    route("POST", "api/v2/auth/code/confirm") { request ->
        val login = request.form.getValue("login")
        val purpose = takeCode(login, request.form["code"])
        if (purpose == null) {
            refuse(400, "Wrong code")
        } else {
            val user = findUser(login) ?: newUser(login, activated = true)
            // A restore code signs in once, and the password must then be changed.
            if (purpose == "restore") user.addProperty("isForcedPasswordChange", true)
            session(user)
        }
    }
    route("POST", "api/v2/auth/register") { request ->
        val login = request.form.getValue("login")
        if (findUser(login) != null) {
            refuse(409, "This login is already registered")
        } else {
            val user = newUser(login, activated = false)
            newCode("activation:" + user.get("id").asLong, "activation")
            session(user)
        }
    }
    route("POST", "api/v2/users/activate") { request ->
        signedIn(request) { user ->
            if (takeCode("activation:" + user.get("id").asLong, request.form["code"]) == null) {
                refuse(400, "Wrong code")
            } else {
                user.addProperty("activated", true)
                ApiStandIn.Reply(200, null)
            }
        }
    }
    route("POST", "api/v2/users/activate/resend") { request ->
        signedIn(request) { user ->
            newCode("activation:" + user.get("id").asLong, "activation")
            ApiStandIn.Reply(200, null)
        }
    }
    route("POST", "api/v2/auth/password/restore") { request ->
        val login = request.form.getValue("login")
        if (findUser(login) == null) {
            refuse(404, "No user with this login")
        } else {
            newCode(login, "restore")
            ApiStandIn.Reply(200, null)
        }
    }
    route("PUT", "api/v2/users/{id}/password") { request ->
        signedIn(request) { user ->
            if (user.get("id").asString != request.path["id"]) {
                refuse(403, "Not your account")
            } else {
                user.addProperty("password", request.form.getValue("password"))
                user.addProperty("isForcedPasswordChange", false)
                ApiStandIn.Reply(200, null)
            }
        }
    }
    route("GET", "api/v2/users/me") { request -> signedIn(request) { user -> ApiStandIn.Reply(200, profile(user)) } }
    route("GET", "api/v2/terms") { ApiStandIn.Reply(200, data.get("terms")) }
    route("GET", "api/v2/terms/not-accepted") { request ->
        signedIn(request) { user ->
            val terms = data.getAsJsonObject("terms")
            val accepted = user.get("acceptedTerms")?.asString == terms.get("code").asString
            ApiStandIn.Reply(200, JsonObject().apply { add("terms", if (accepted) JsonNull.INSTANCE else terms) })
        }
    }
    route("POST", "api/v2/terms/accept") { request ->
        signedIn(request) { user ->
            if (request.form["code"] != data.getAsJsonObject("terms").get("code").asString) {
                refuse(409, "These terms are out of date")
            } else {
                user.addProperty("acceptedTerms", request.form["code"])
                ApiStandIn.Reply(200, null)
            }
        }
    }
    // The state-services sign-in: the link names the stand-in's sign-in page, which sends the user
    // back to the app's address with a code for the account signed in there.
    route("POST", "api/v2/oauth/esia/attach") { request ->
        val redirect = request.json.asJsonObject.get("url").asString
        ApiStandIn.Reply(200, JsonObject().apply {
            addProperty("url", baseUrl + "esia/authorize?redirect_uri=" + URLEncoder.encode(redirect, "UTF-8"))
        })
    }
    route("GET", "esia/authorize") { request ->
        val accounts = data.getAsJsonArray("esiaAccounts").map { it.asJsonObject }
        // Any account whose id the query names is signed in with no password asked, and otherwise
        // the first seeded account is; the state-services sign-in page itself has the user sign in
        // before it hands out a code.
        val account = accounts.firstOrNull { it.get("id").asString == request.query["account"] } ?: accounts.first()
        val code = Random.nextInt(100000, 1000000).toString()
        data.getAsJsonObject("esiaCodes").addProperty(code, account.get("id").asString)
        val redirect = request.query.getValue("redirect_uri")
        // The way back is sent as a "redirect" field in a 200 reply for the caller to follow,
        // whereas an OAuth authorization endpoint such as the state-services one sends the browser
        // to the redirect address itself with an HTTP redirect.
        ApiStandIn.Reply(200, JsonObject().apply {
            addProperty("redirect", redirect + (if ('?' in redirect) "&" else "?") + "code=" + code)
        })
    }
    route("POST", "api/v2/oauth/esia/access") { request ->
        val code = request.form.getValue("code")
        val account = esiaAccount(code) ?: return@route refuse(400, "Wrong code")
        val linked = users().firstOrNull { it.get("esiaId")?.asString == account.get("id").asString }
        val samePhone = findUser(account.get("phone").asString)
        when {
            linked != null -> session(linked).also { data.getAsJsonObject("esiaCodes").remove(code) }
            samePhone != null -> ApiStandIn.Reply(409, JsonObject().apply {
                addProperty("error", "An account with this phone already exists")
                add("fields", JsonObject().apply { add("login", JsonArray().apply { add(samePhone.get("login").asString) }) })
            })
            else -> refuse(404, "No account for this state-services account")
        }
    }
    route("POST", "api/v2/oauth/esia/register") { request ->
        val code = request.form.getValue("code")
        val account = esiaAccount(code) ?: return@route refuse(400, "Wrong code")
        data.getAsJsonObject("esiaCodes").remove(code)
        val user = newUser(account.get("phone").asString, activated = true)
        user.addProperty("esiaId", account.get("id").asString)
        session(user)
    }
    route("POST", "api/v2/auth/logout") { request ->
        request.token?.let { data.getAsJsonObject("sessions").remove(it) }
        ApiStandIn.Reply(200, null)
    }
}

private fun ApiStandIn.users(): List<JsonObject> = data.getAsJsonArray("users").map { it.asJsonObject }

private fun ApiStandIn.esiaAccount(code: String): JsonObject? {
    val id = data.getAsJsonObject("esiaCodes").get(code)?.asString ?: return null
    return data.getAsJsonArray("esiaAccounts").map { it.asJsonObject }.first { it.get("id").asString == id }
}

/** The user whose login, phone or email is [login]. */
private fun ApiStandIn.findUser(login: String?): JsonObject? =
    data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { user ->
        listOf("login", "phone", "email").any { user.get(it)?.takeIf { value -> !value.isJsonNull }?.asString == login }
    }

private fun ApiStandIn.newUser(login: String, activated: Boolean): JsonObject {
    val users = data.getAsJsonArray("users")
    val user = JsonObject().apply {
        addProperty("id", (users.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0) + 1)
        addProperty("login", login)
        addProperty(if ('@' in login) "email" else "phone", login)
        addProperty("activated", activated)
        addProperty("isForcedPasswordChange", false)
        addProperty("acceptedTerms", "")
    }
    users.add(user)
    return user
}

/** A new random five-digit code for [key], replacing the last one. */
private fun ApiStandIn.newCode(key: String, purpose: String) {
    data.getAsJsonObject("codes").add(key, JsonObject().apply {
        addProperty("code", Random.nextInt(10000, 100000).toString())
        addProperty("purpose", purpose)
    })
}

/** The purpose of the code for [key] when [code] is it (the code is then used up), else null. */
private fun ApiStandIn.takeCode(key: String, code: String?): String? {
    val codes = data.getAsJsonObject("codes")
    val stored = codes.getAsJsonObject(key)?.takeIf { it.get("code").asString == code } ?: return null
    codes.remove(key)
    return stored.get("purpose").asString
}

private fun ApiStandIn.session(user: JsonObject): ApiStandIn.Reply {
    val token = UUID.randomUUID().toString()
    data.getAsJsonObject("sessions").addProperty(token, user.get("id").asLong)
    return ApiStandIn.Reply(200, profile(user).apply { addProperty("token", token) })
}

private fun profile(user: JsonObject): JsonObject = JsonObject().apply {
    listOf("id", "email", "phone", "isForcedPasswordChange").forEach { name -> user.get(name)?.let { add(name, it) } }
}

private fun ApiStandIn.signedIn(request: ApiStandIn.Request, handler: (JsonObject) -> ApiStandIn.Reply): ApiStandIn.Reply {
    val id = request.token?.let { data.getAsJsonObject("sessions").get(it)?.asLong }
        ?: return refuse(401, "Not signed in")
    return handler(data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asLong == id })
}
