package errors

/** A failure known by its [code], with the text for it. */
class ErrorInfo(val code: Int) : Exception(ErrorMessageResolver.fromCode(code))
