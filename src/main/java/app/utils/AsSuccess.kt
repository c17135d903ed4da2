package app.utils

/** The value as a successful result. */
fun <T> T.asSuccess(): Result<T> = Result.success(this)
