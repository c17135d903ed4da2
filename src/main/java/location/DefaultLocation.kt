package location

/** The device's location, imported here under this package. */
typealias DefaultLocation = geolocation.DefaultLocation
