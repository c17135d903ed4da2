// Stands in for the app server's file store: the files that documents link to (the seed's "files",
// by path), answered as raw bytes.
package server

import com.google.gson.JsonObject

/** The documents' files, by the path their links name. */
internal fun ApiStandIn.fileRoutes() {
    route("GET", "media/docs/{name}") { request ->
        val path = "media/docs/" + request.path.getValue("name")
        data.getAsJsonObject("files").get(path)
            ?.let { ApiStandIn.Reply(200, null, it.asString.toByteArray(Charsets.ISO_8859_1)) }
            ?: ApiStandIn.Reply(404, JsonObject().apply { addProperty("error", "No file $path") })
    }
}
