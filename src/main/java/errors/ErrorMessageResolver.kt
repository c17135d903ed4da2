package errors

/**
 * Turns a failure into the text a screen shows.
 */
object ErrorMessageResolver {
    private const val UNKNOWN = "Something went wrong"

    /** The text for an error [code] that carries no message; -1 is an unknown error. */
    fun fromCode(code: Int): String = if (code == -1) UNKNOWN else "$UNKNOWN ($code)"

    /** The failure's own message, or the text for an unknown error when it has none. */
    fun fromThrowable(error: Throwable): String =
        error.message?.takeIf { it.isNotBlank() } ?: fromCode(-1)

    /** The same text, under the name the health screen's reducers call it by. */
    fun mapError(error: Throwable): String = fromThrowable(error)

    /** The same text, under the name the doctor picker's loading calls it by. */
    fun map(error: Throwable): String = fromThrowable(error)
}
