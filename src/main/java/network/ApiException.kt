package network

/** A request the server refused, imported here under this package. */
typealias ApiException = api.ApiException
