// Stands in for the app server's survey session endpoints (api/v2/survey-sessions) on the seed's
// `surveySessions`.
package server

import com.google.gson.JsonObject

/**
 * A session with its questions; an answer is kept on its question (an option's position must be
 * one of the question's options), a skip marks the question skipped. Both answer with the session.
 */
internal fun ApiStandIn.surveyRoutes() {
    val sessions = data.getAsJsonArray("surveySessions")
    fun session(request: ApiStandIn.Request) =
        sessions.map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path.getValue("id") }
    fun question(session: JsonObject, request: ApiStandIn.Request) =
        session.getAsJsonArray("question").map { it.asJsonObject }.firstOrNull { it.get("id").asString == request.path.getValue("questionId") }
    val notFound = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No such survey question") })
    val answerFields = listOf("answerIndex", "answerIndexes", "answerLike", "answerDate", "answerNumber", "answerMin", "answerMax")

    route("GET", "api/v2/survey-sessions/{id}") { request -> session(request)?.let { ApiStandIn.Reply(200, it) } ?: notFound }
    route("PUT", "api/v2/survey-sessions/{id}/questions/{questionId}") { request ->
        val session = session(request) ?: return@route notFound
        val question = question(session, request) ?: return@route notFound
        val answer = request.json.asJsonObject
        val options = question.getAsJsonArray("options")?.size() ?: 0
        val picked = listOfNotNull(answer.get("answerIndex")?.takeIf { it.isJsonPrimitive }?.asInt) +
            (answer.getAsJsonArray("answerIndexes")?.map { it.asInt } ?: emptyList())
        if (question.get("type")?.asString in listOf("single", "multiple") && picked.any { it !in 0 until options }) {
            return@route ApiStandIn.Reply(422, JsonObject().apply { addProperty("error", "No such option") })
        }
        answerFields.forEach { name -> answer.get(name)?.let { question.add(name, it) } ?: question.remove(name) }
        question.remove("skipped")
        ApiStandIn.Reply(200, session)
    }
    route("POST", "api/v2/survey-sessions/{id}/questions/{questionId}/skip") { request ->
        val session = session(request) ?: return@route notFound
        val question = question(session, request) ?: return@route notFound
        question.addProperty("skipped", true)
        ApiStandIn.Reply(200, session)
    }
}
