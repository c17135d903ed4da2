package api

/** The codes of the server's refusals that screens tell apart ([ApiException.code]). */
object ApiErrorCodes
