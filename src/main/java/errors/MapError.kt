package errors

/** The error's message for the user, under the time step's name. */
fun Throwable.mapError(): String = map()
