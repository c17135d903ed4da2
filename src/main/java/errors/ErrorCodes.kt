package errors

import api.ApiErrorType

/** The HTTP status the server answers each kind of refusal with. */
object ErrorCodes {
    fun codeOf(type: ApiErrorType): Int = when (type) {
        ApiErrorType.TERMS_NOT_ACCEPTED -> 451
    }
}
