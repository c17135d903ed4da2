package app.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/** Where the user is, as a search sends it. */
data class DefaultLocation(val latitude: Double, val longitude: Double) : Serializable {
    companion object {
        fun fromLocation(location: Location) = DefaultLocation(location.latitude, location.longitude)

        /** The location a search takes while the device's is unknown: none, so nothing counts as nearby. */
        fun get(): DefaultLocation? = null

        /** [get]'s point on a map, null with it. */
        fun coords(): LatLng? = get()?.let { LatLng(it.latitude, it.longitude) }
    }
}
