package errors

/** An error a screen shows to the user by its message. */
interface ErrorResult

/** An error found on the device (a rule the input breaks), shown by its [message]. */
class ErrorResultImpl(message: String?) : Exception(message), ErrorResult
