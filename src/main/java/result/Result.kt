package result

/** A call's outcome, imported here under this package. */
typealias Result<T> = kotlin.Result<T>
