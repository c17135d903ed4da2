package me.ondoc.patient.libs.network

import retrofit2.HttpException

/** The text to show for a failed call: the server's status, or what went wrong on the way. */
fun mapError(error: Throwable): String = when (error) {
    is HttpException -> "${error.code()} ${error.message()}".trim()
    else -> error.message ?: error.javaClass.simpleName
}
