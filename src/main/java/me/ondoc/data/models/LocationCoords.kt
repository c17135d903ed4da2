package me.ondoc.data.models

import com.google.android.gms.maps.model.LatLng

/** The location's point on a map; null while either coordinate is unknown. */
val LocationModel.coords: LatLng?
    get() {
        val latitude = latitude ?: return null
        val longitude = longitude ?: return null
        return LatLng(latitude, longitude)
    }
