package api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * A request the server refused: its HTTP status (or the app's own code, such as 1500 for an
 * answer that carried no result), the server's message, and the messages per form field.
 */
class ApiException(
    val code: Int,
    val displayMessage: String? = null,
    val fieldErrors: Map<String, List<String>>? = null,
) : RuntimeException(displayMessage ?: "Error $code")

/**
 * The server's refusal as an [ApiException], read from its JSON body
 * (`{"error": "...", "fields": {"name": ["..."]}}`); other failures pass unchanged.
 */
fun Throwable.toApiException(): Throwable {
    if (this !is HttpException) return this
    val body = response()?.errorBody()?.string().orEmpty()
    val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
    val fields = json.getAsJsonObject("fields")?.entrySet()?.associate { (name, messages) ->
        name to messages.asJsonArray.map { it.asString }
    }
    return ApiException(code(), json.get("error")?.asString, fields)
}
