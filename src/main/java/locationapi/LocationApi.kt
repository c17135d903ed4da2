package locationapi

import android.annotation.SuppressLint
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import googleapi.GoogleApiPartial

/** The device's location through a connected Google API client; nothing happens while it is not. */
object LocationApi {

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(partial: GoogleApiPartial, request: LocationRequest, listener: LocationListener) {
        if (partial.isConnected) LocationServices.FusedLocationApi.requestLocationUpdates(partial.client, request, listener)
    }

    fun removeLocationUpdates(partial: GoogleApiPartial, listener: LocationListener) {
        if (partial.isConnected) LocationServices.FusedLocationApi.removeLocationUpdates(partial.client, listener)
    }

    /** Whether the device's settings allow [request]'s locations; [onResult] gets the answer. */
    fun checkSettings(partial: GoogleApiPartial, request: LocationSettingsRequest, onResult: (LocationSettingsResult) -> Unit) {
        if (!partial.isConnected) return
        LocationServices.SettingsApi.checkLocationSettings(partial.client, request).setResultCallback { onResult(it) }
    }
}
