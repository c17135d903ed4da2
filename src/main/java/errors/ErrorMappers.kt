package errors

/** The failures' texts, as the code names them under this name. */
typealias ErrorMappers = ErrorMessageResolver
