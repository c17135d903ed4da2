package errors

/** The server's refusal, imported here under this package. */
typealias ApiException = api.ApiException
