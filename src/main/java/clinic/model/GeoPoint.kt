package clinic.model

/** A point on the map where a service is given. */
typealias GeoPoint = eh0.GeoPoint
