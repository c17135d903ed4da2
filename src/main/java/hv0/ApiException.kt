package hv0

/** A request that failed: the app's own [code] (1500 an unreadable refusal, 1502 an answer without a body) or the server's text. */
class ApiException(val code: Int, message: String?) : RuntimeException(message ?: "Error $code") {
    constructor(code: Int) : this(code, null)

    constructor(message: String) : this(ErrorCodes.DEFAULT, message)
}

/** The app's own error codes. */
object ErrorCodes {
    const val DEFAULT = 1000
}
