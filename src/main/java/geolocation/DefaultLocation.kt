package geolocation

import android.location.Location

/**
 * The device's location as the searches send it: a pair of latitude and longitude. (0, 0) stands
 * for no fix yet (the location is unavailable), so nothing counts as nearby.
 */
object DefaultLocation {
    fun coords(): Pair<Double, Double> = 0.0 to 0.0

    fun emptyCoords(): Pair<Double, Double> = coords()

    fun unavailable(): Pair<Double, Double> = coords()

    fun of(location: Location): Pair<Double, Double> = location.latitude to location.longitude
}
