package errors

/** A form the server refused, with its messages per field. */
typealias ValidationException = api.ApiException
