package me.ondoc.data.models

/** A refusal's body: the server's message ([error]) or its messages ([errors]). */
class ErrorResponseModel(val error: String? = null, val errors: List<String>? = null) {
    /** The first message; throws where the body holds none. */
    fun first(): String = error ?: errors.orEmpty().first()
}
