package hs0

import hv0.ErrorCodes

/** The texts shown for the app's own error codes. */
object ErrorTexts {
    fun get(code: Int): String = when (code) {
        ErrorCodes.DEFAULT -> "Something went wrong. Please try again."
        else -> "Error $code"
    }
}
