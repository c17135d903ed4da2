package errors

/** A request failed for a reason known by its [code] (-1: what it was about is not kept). */
class RxException(val code: Int) : RuntimeException(ErrorMessageResolver.fromCode(code))
