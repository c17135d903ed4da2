// Stands in for the app's server's store of the files attached to medical card records:
// an uploaded file (`medicalCard.files` in the seed, kept with the part's content as sent) is
// answered as its bytes at the address its upload named; an unknown one is 404.
package server

import com.google.gson.JsonObject

internal fun ApiStandIn.attachmentRoutes() {
    // By its id, or by its address (the id and its name).
    listOf("{id}", "{id}/{name}").forEach { path -> route("GET", "api/v2/medical-card/files/$path") { request ->
        data.getAsJsonObject("medicalCard").getAsJsonArray("files").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.path.getValue("id") }
            ?.get("content")?.let { ApiStandIn.Reply(200, null, it.asString.toByteArray(Charsets.ISO_8859_1)) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No file ${request.path.getValue("id")}") })
    } }
}
