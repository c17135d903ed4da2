package maps

import me.ondoc.data.models.LocationModel

/** A screen that shows places on a map. */
interface MapHost {

    /** Puts a marker on each of [locations]. */
    fun showLocations(locations: List<LocationModel>)

    /** Draws the info windows of the map's markers. */
    interface ClusterRenderer : com.google.android.gms.maps.GoogleMap.InfoWindowAdapter
}
