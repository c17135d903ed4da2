// Stands in for the app's server (the Retrofit endpoints under api/v2), which can't be reached here:
// an HTTP server on 127.0.0.1, in memory, seeded from stubs/server/api-data.json.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The server stand-in. Its data is the seed file's JSON tree, changed in place by the calls; each
 * endpoint is a route (method, path with {name} segments, handler). A part that brings in more
 * endpoints adds its routes in [init] below, or a test adds them with [route].
 */
class ApiStandIn(seed: File = File("stubs/server/api-data.json")) {

    /**
     * What a handler gets: the path's {name} values, the query, the form or JSON body, and the
     * session token the request was sent with.
     */
    class Request(val path: Map<String, String>, val query: Map<String, String>, val body: String, val token: String? = null, val rawQuery: String = "") {
        /** Every value of the query parameter [name], in order (a list is sent as the name repeated). */
        fun queryList(name: String): List<String> = rawQuery.split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2) }.filter { URLDecoder.decode(it[0], "UTF-8") == name }
            .map { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }

        val form: Map<String, String> get() = decode(body)
        val json: JsonElement get() = JsonParser.parseString(body)
    }

    /** What a handler answers: a status and a JSON body (none when null), or a [file]'s bytes. */
    class Reply(val status: Int, val body: JsonElement?, val file: ByteArray? = null)

    private class Route(val method: String, val segments: List<String>, val handler: (Request) -> Reply)

    private val gson = Gson()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    /** The stored data, seeded from the file. */
    val data: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    init {
        // Diagnoses whose code or title contains the query, paged by offset and limit.
        route("GET", "api/v2/mkb") { request ->
            val query = request.query["query"].orEmpty().lowercase()
            val found = data.getAsJsonArray("mkb").map { it.asJsonObject }.filter { mkb ->
                listOf("code", "title").any { mkb.get(it)?.asString.orEmpty().lowercase().contains(query) }
            }
            ok(page(found, request))
        }
        route("POST", "api/v2/feedback") { request ->
            data.getAsJsonArray("feedback").add(gson.toJsonTree(request.form))
            Reply(200, null)
        }
        route("POST", "api/v2/drabebex/consultation/cancel") {
            data.getAsJsonObject("drabeBexConsultation").addProperty("status", "cancelled")
            Reply(200, null)
        }
        route("GET", "api/v2/notifications/settings") { ok(data.get("notificationSettings")) }
        route("PUT", "api/v2/notifications/settings") { request ->
            val settings = data.getAsJsonObject("notificationSettings")
            request.json.asJsonObject.entrySet().forEach { (name, value) -> settings.add(name, value) }
            ok(settings)
        }
        shellRoutes()
        documentSigningRoutes()
        healthRoutes()
        eventRoutes()
        chatRoutes()
        chatRoomRoutes()
        chatMessageRoutes()
        facadeChatRoutes()
        authRoutes()
        opinionRoutes()
        settingsRoutes()
        medicineRoutes()
        medicineCourseRoutes()
        treatmentPlanDetailsRoutes()
        medicamentRoutes()
        attachmentRoutes()
        insuranceRoutes()
        insuranceCertificateRoutes()
        programCertificateRoutes()
        loyaltyRoutes()
        loyaltyProgramRoutes()
        programRoutes()
        selroTixRoutes()
        fileRoutes()
        medicalNotesRoutes()
        medicalCardRoutes()
        medRecordRoutes()
        phoneRoutes()
        doctorRoutes()
        addDoctorRoutes()
        addClinicRoutes()
        doctorSearchRoutes()
        doctorFavoriteRoutes()
        doctorListRoutes()
        doctorProfileRoutes()
        clinicRoutes()
        clinicProfileRoutes()
        clinicAttachRoutes()
        clinicCallbackRoutes()
        financeRoutes()
        paymentRoutes()
        cardRoutes()
        companyRoutes()
        clinicSearchRoutes()
        bookingRoutes()
        analyticsRoutes()
        diagnosticRoutes()
        appointmentRoutes()
        eventActionRoutes()
        deviceTimeZoneRoutes()
        eventEditRoutes()
        surveyRoutes()
        helpDeskRoutes()
        helpDeskNewIssueRoutes()
        videoChatRoutes()
        analyzesShowcaseRoutes()
        referralRoutes()
        userAgreementRoutes()
        analysisSchemeRoutes()
        doctorReviewListRoutes()
    }

    fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun start(): ApiStandIn {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> synchronized(data) { answer(exchange) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.trim('/').split('/')
        val reply = try {
            routes.firstNotNullOfOrNull { route -> match(route, exchange.requestMethod, segments)?.let { route to it } }
                ?.let { (route, path) ->
                    val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                    route.handler(Request(path, decode(exchange.requestURI.rawQuery.orEmpty()), exchange.requestBody.reader().readText(), token, exchange.requestURI.rawQuery.orEmpty()))
                }
                ?: Reply(404, error("No endpoint ${exchange.requestMethod} ${exchange.requestURI.path}"))
        } catch (e: RuntimeException) {
            Reply(400, error(e.toString()))
        }
        val bytes = reply.file ?: reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", if (reply.file != null) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun match(route: Route, method: String, segments: List<String>): Map<String, String>? {
        if (route.method != method || route.segments.size != segments.size) return null
        val path = HashMap<String, String>()
        route.segments.zip(segments).forEach { (expected, actual) ->
            when {
                expected.startsWith("{") -> path[expected.trim('{', '}')] = URLDecoder.decode(actual, "UTF-8")
                expected != actual -> return null
            }
        }
        return path
    }

    private fun page(items: List<JsonElement>, request: Request): JsonArray {
        val offset = request.query["offset"]?.toInt() ?: 0
        val limit = request.query["limit"]?.toInt() ?: items.size
        return JsonArray().apply { items.drop(offset).take(limit).forEach(::add) }
    }

    private fun ok(body: JsonElement) = Reply(200, body)

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

    companion object {
        private fun decode(text: String): Map<String, String> =
            text.split('&').filter { it.isNotEmpty() }.associate { pair ->
                val (name, value) = (pair.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    }
}

/** Runs the stand-in until the process is stopped, printing its base URL. */
fun main() {
    val standIn = ApiStandIn().start()
    println("API stand-in at ${standIn.baseUrl}")
    Thread.currentThread().join()
}

/** A request refused with [status] and the server's [message], as the app reads an error. */
internal fun refuse(status: Int, message: String): ApiStandIn.Reply =
    ApiStandIn.Reply(status, JsonObject().apply { addProperty("error", message) })
