package api

/** The API's address, as the doctor search's module names it under this package. */
typealias ApiBaseUrl = network.ApiBaseUrl
