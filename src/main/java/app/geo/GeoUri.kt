package app.geo

/** A geo: link to the point, with the point as the query so map apps put a pin on it. */
fun buildGeoUri(latitude: Double, longitude: Double): String = "geo:$latitude,$longitude?q=$latitude,$longitude"
