/*
 * Fills the address card from a GettingTestedAt value. A clinic shows its name, formatted subway
 * stations and, when it has coordinates, a static map with a marker and a route button. A home
 * visit shows street, city, an optional comment and the your-address block, with the map and route
 * button hidden. Both branches set the details line, your-address block, map card and route button
 * either way, so rebinding the same views for the other case leaves none stale.
 */
package ui.clinic.route

import android.content.Context
import android.view.View
import app.ui.BitmapDescriptors
import app.ui.context
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import eh0.GeoPoint
import mt.DrawableRes
import mt.StringRes
import ty.GettingTestedAt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import xx.ClinicAddressBinding

fun ClinicAddressBinding.bindAddress(
    gettingTestedAt: GettingTestedAt,
    onBuildRoute: (GeoPoint) -> Unit,
) {
    when (gettingTestedAt) {
        is GettingTestedAt.Clinic -> {
            title.setText(StringRes.address)

            addressText.setText(gettingTestedAt.name())
            // Stations are joined with ", ", and each one is first passed through the
            // subway_format string. An empty list gives "", which hides the details line.
            val subwayStations = gettingTestedAt.subwayStations()
                .joinToString {
                    formatSubwayStation(it)
                }
            if (subwayStations.isBlank()) {
                tvAddressDetails.visibility = View.GONE
            } else {
                tvAddressDetails.visibility = View.VISIBLE
                tvAddressDetails.text = subwayStations
            }

            yourAddressLayout.root.visibility = View.GONE

            val location = gettingTestedAt.location()
            if (location != null) {
                cvMapWithClinic.visibility = View.VISIBLE
                btnBuildARoute.visibility = View.VISIBLE

                // The listener captures this location, so a rebind replaces it with the new one.
                btnBuildARoute.setOnClickListener {
                    onBuildRoute(location)
                }

                // The container's SupportMapFragment delivers its map asynchronously, so the
                // marker and camera are only set inside the callback.
                mapFragmentContainer
                    .getFragment<SupportMapFragment>()
                    .getMapAsync {
                        onClinicMapReady(it, location)
                    }
            } else {
                cvMapWithClinic.visibility = View.GONE
                btnBuildARoute.visibility = View.GONE
            }
        }
        is GettingTestedAt.Home -> {
            title.setText(StringRes.your_address)

            // The default separator gives "Street, City". A blank part still leaves its comma.
            addressText.setText(listOf(gettingTestedAt.street(), gettingTestedAt.city()).joinToString())
            val comment = gettingTestedAt.comment()

            if (comment.isBlank()) {
                tvAddressDetails.visibility = View.GONE
            } else {
                tvAddressDetails.visibility = View.VISIBLE
                // The localized comment label is prefixed, e.g. label + ": " + "Call first".
                tvAddressDetails.text = context.getString(StringRes.comment) + ": " + comment
            }

            yourAddressLayout.root.visibility = View.VISIBLE

            cvMapWithClinic.visibility = View.GONE
            btnBuildARoute.visibility = View.GONE
        }
    }
}

private fun ClinicAddressBinding.formatSubwayStation(station: String): CharSequence {
    return root.context.getString(StringRes.subway_format, station)
}

private fun ClinicAddressBinding.onClinicMapReady(
    map: GoogleMap,
    location: GeoPoint,
) {
    // Scrolling and zooming are disabled so the map stays a fixed preview centred on the clinic.
    map.uiSettings.isScrollGesturesEnabled = false
    map.uiSettings.isZoomGesturesEnabled = false

    val context = root.context

    map.addClinicMarker(context, location.latitude, location.longitude)
    map.moveCameraTo(location.latitude, location.longitude)
}

private fun GoogleMap.moveCameraTo(latitude: Double, longitude: Double) {
    val latLng = LatLng(latitude, longitude)
    // Every clinic is shown at the same zoom level, 13.
    val cu = CameraUpdateFactory.newLatLngZoom(latLng, 13f)
    moveCamera(cu)
}

private fun GoogleMap.addClinicMarker(
    context: Context,
    latitude: Double,
    longitude: Double,
) {
    // Clearing first keeps a single marker when the map callback runs again after a rebind.
    clear()

    val latLng = LatLng(latitude, longitude)
    // Anchor (0.5, 1) puts the icon's bottom centre on the coordinates.
    val options = MarkerOptions().position(latLng)
        .icon(BitmapDescriptors.fromResource(context, DrawableRes.ic_marker_selected_clinic))
        .anchor(.5f, 1f)
        .draggable(false)
    addMarker(options)
}
