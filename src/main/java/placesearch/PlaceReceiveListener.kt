package placesearch

import me.ondoc.data.models.local.PlaceLocationModel

/** Hears of the place the map's centre or a search found. */
interface PlaceReceiveListener {
    fun onPlaceReceived(place: PlaceLocationModel)
}
