// Stands in for the app server's health screen endpoints (api/v2/feed, the opinion, the start
// screen's stories, the news, the health plan and the third-party chat's patient details): all
// read from and kept in the stand-in's "health" data.
package server

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * The health screen's routes: the greeting, both widget lanes, the feed and its history, stories,
 * news; the health plan, whose draft welcome letter is confirmed once (the plan is then pending).
 */
internal fun ApiStandIn.healthRoutes() {
    val health = data.getAsJsonObject("health")
    fun reply(body: JsonElement?) = ApiStandIn.Reply(200, body)
    fun notFound(what: String) = ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No $what") })
    // An entry about one of the patient's events names it by "eventId": the event it carries is the
    // stored one (api/v2/events), as it stands now; an entry whose event is gone is left out.
    fun withEvent(entry: JsonElement): JsonElement? {
        val eventId = entry.asJsonObject.get("eventId") ?: return entry
        val event = data.getAsJsonArray("events").firstOrNull { it.asJsonObject.get("id") == eventId } ?: return null
        return entry.deepCopy().asJsonObject.apply { add("appointment", event) }
    }
    // A story that archives itself is left out once the app has told it watched (api/v2/analytics/stories,
    // kept by AnalyticsRoutes); a widget carries its story under "story".
    fun unarchived(list: JsonElement) = com.google.gson.JsonArray().apply {
        val watched = data.getAsJsonObject("analytics")?.getAsJsonArray("stories")
            ?.filter { it.asJsonObject.get("action").asString == "watched" }?.map { it.asJsonObject.get("id").asLong }.orEmpty()
        list.asJsonArray.filterNot {
            val story = it.asJsonObject.getAsJsonObject("story") ?: it.asJsonObject
            story.get("isAutoArchiveEnabled")?.asBoolean == true && story.get("storyId").asLong in watched
        }.forEach(::add)
    }
    fun feedPage(name: String, request: ApiStandIn.Request): JsonElement {
        val types = request.query["types[]"]
        val items = health.getAsJsonArray(name).filter { types == null || it.asJsonObject.get("kind").asString == types }
            .mapNotNull(::withEvent)
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: items.size
        return com.google.gson.JsonArray().apply { items.drop(offset).take(limit).forEach(::add) }
    }

    route("GET", "api/v2/feed/greeting") { reply(health.get("greeting")) }
    route("GET", "api/v2/feed/before-actual") { request ->
        // Widgets shown only from an app release on carry the date they start at.
        val releasedAt = request.query.getValue("appReleasedAt")
        reply(unarchived(com.google.gson.JsonArray().apply {
            health.getAsJsonArray("beforeActualWidgets")
                .filter { it.asJsonObject.get("since")?.asString.orEmpty() <= releasedAt }
                .forEach(::add)
        }))
    }
    route("GET", "api/v2/feed/actual") { reply(unarchived(health.get("actualWidgets"))) }
    route("GET", "api/v2/feed/today") { request -> reply(feedPage("feed", request)) }
    route("GET", "api/v2/feed/history") { request -> reply(feedPage("feedHistory", request)) }
    route("GET", "api/v2/opinion") {
        health.get("opinion")?.takeUnless { it is JsonNull }?.let(::reply) ?: notFound("second opinion")
    }
    route("DELETE", "api/v2/opinion") {
        if (health.get("opinion").let { it == null || it is JsonNull }) {
            notFound("second opinion")
        } else {
            health.add("opinion", JsonNull.INSTANCE)
            reply(null)
        }
    }
    route("GET", "api/v2/emcmos/start-screen/stories") { request ->
        request.query.getValue("appReleasedAt")
        reply(unarchived(health.get("stories")))
    }
    route("GET", "api/v2/news/sessions/{id}") { request ->
        health.getAsJsonArray("news").firstOrNull { it.asJsonObject.get("newsId").asString == request.path["id"] }
            ?.let(::reply) ?: notFound("news ${request.path["id"]}")
    }
    route("GET", "api/v2/emcmos/health-strategy/participation-status") { reply(health.get("strategy")) }
    route("POST", "api/v2/emcmos/health-strategy/confirm-welcome-letter") {
        val strategy = health.getAsJsonObject("strategy")
        if (strategy.get("status").asString != "draft") {
            ApiStandIn.Reply(409, JsonObject().apply { addProperty("error", "The welcome letter is already confirmed") })
        } else {
            strategy.addProperty("status", "pending")
            reply(null)
        }
    }
    route("GET", "api/v2/edna/patient-info") { reply(health.get("ednaPatient")) }
}
