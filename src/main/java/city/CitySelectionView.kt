package city

import com.google.android.gms.maps.model.LatLng
import me.ondoc.data.models.CityModel

/** A screen that looks its city up by the place the device is at. */
interface CitySelectionView {
    /** The city at [coords], or null when the server knows none there. */
    fun onCityFound(city: CityModel?, coords: LatLng)
}
