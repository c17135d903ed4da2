package geolocation

/** The device's location through a Google API client, imported here under this package. */
typealias LocationApi = locationapi.LocationApi
