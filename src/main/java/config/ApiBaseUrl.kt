package config

/** The API's address, as the clinic selection names it under this package. */
typealias ApiBaseUrl = network.ApiBaseUrl
