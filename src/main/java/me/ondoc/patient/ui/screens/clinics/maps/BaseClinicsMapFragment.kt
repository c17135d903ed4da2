/*
 * Draws clinic markers on a Google map and handles taps on markers, info windows and the empty
 * map. The clinic list and the GoogleMap arrive independently through showClinics and onMapReady,
 * in either order, and whichever comes second calls placeMarkers. The selectionLocked flag
 * switches between two modes. When unlocked, the map has no gestures, one info window stays open
 * and taps notify markerSelectedCallback. When locked, gestures work and tapping an info window
 * offers to open the location in another app. Visibility is stored in isMapVisible and reapplied
 * to the view in onViewCreated.
 */
package me.ondoc.patient.ui.screens.clinics.maps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.clinics.maps.ClinicClusterRenderer
import app.geo.buildGeoUri
import app.location.DefaultLocation
import app.logging.Loggable
import logging.Logger.d
import app.maps.MapFocus
import app.maps.MapFocusListener
import app.resources.R
import app.strings.R as StringsR
import app.ui.toBitmap
import app.view.ext.setVisibleOrGone
import views.hide
import views.show
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import me.ondoc.data.models.LocationModel
import me.ondoc.data.models.coords
import me.ondoc.patient.data.models.vm.ClinicLocationViewModel

open class BaseClinicsMapFragment : SupportMapFragment(),
        Loggable,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnInfoWindowCloseListener,
        MapFocusListener {

    override val logEnabled: Boolean = true

    /**
     * Invoked on marker, map and info window taps only while selection is unlocked.
     */
    var markerSelectedCallback: (() -> Unit)? = null

    var googleMap: GoogleMap? = null
        private set

    var clusteringEnabled = false
        private set

    var selectionLocked = false
        private set

    var isMapVisible: Boolean = false
        private set

    private var selectedClinicId = -1L
    private var selectedMarker: Marker? = null
    private var mapFocusOn: MapFocus? = null

    /**
     * Stays null until showClinics runs; placeMarkers returns early while it is null.
     */
    private var clinics: List<ClinicLocationViewModel>? = null

    override fun showClinics(clinics: List<ClinicLocationViewModel>, mapFocusOn: MapFocus?) {
        this.clinics = clinics
        // Kept so that onMapReady can apply the same focus if the map arrives after the data.
        this.mapFocusOn = mapFocusOn
        if (googleMap != null) {
            placeMarkers(mapFocusOn)
        } else if (this.logEnabled) {
            d(loggerTag, "Clinics are ready, but map is not")
        }
    }

    override fun showLocations(clinics: List<LocationModel>, mapFocusOn: MapFocus?) {
        val clinicLocations = clinics.map { ClinicLocationViewModel(it) }
        showClinics(clinicLocations, mapFocusOn)
    }

    override fun setMapVisible(value: Boolean) {
        setVisible(value)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        setupMap(map)
        if (clinics != null) {
            placeMarkers(mapFocusOn)
        } else if (logEnabled) {
            d(loggerTag, "Map is ready, but clinics are not")
        }
    }

    /**
     * Tapping empty map re-shows the selected marker's info window instead of leaving it closed.
     */
    override fun onMapClick(coords: LatLng) {
        if (!isSelectionLocked()) {
            selectedMarker?.showInfoWindow()
            markerSelectedCallback?.invoke()
        }
    }

    /**
     * Returning true consumes the tap, so the map's default camera move and info window do not
     * happen; returning false while locked lets that default behaviour run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (!isSelectionLocked()) {
            marker.showInfoWindow()
            selectedMarker = marker
            markerSelectedCallback?.invoke()
            return true
        }
        return false
    }

    /**
     * Reopening the window as soon as it closes keeps one info window always showing while
     * unlocked.
     */
    override fun onInfoWindowClose(marker: Marker) {
        if (!isSelectionLocked()) {
            selectedMarker = marker
            marker.showInfoWindow()
        }
    }

    override fun onInfoWindowClick(marker: Marker) {
        if (!isSelectionLocked()) {
            markerSelectedCallback?.invoke()
        } else {
            val position = marker.position
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(buildGeoUri(position.latitude, position.longitude)))
            val chooser = Intent.createChooser(i, activity?.getString(StringsR.string.title_dialog_open_with))
            // The chooser is started only if some app can handle the geo intent, which avoids
            // ActivityNotFoundException.
            if (i.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(chooser)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies visibility requested through setVisible before the view existed.
        view.setVisibleOrGone(isVisibleState())
        getMapAsync(this)
    }

    open fun isSelectionLocked() = selectionLocked
    open fun isClusteringEnabled() = clusteringEnabled
    open fun isVisibleState() = isMapVisible

    /**
     * Zoom, scroll, rotate and compass are enabled only in locked mode, so an unlocked map cannot
     * be moved by the user; tilt is always off. Listeners are attached here, so taps are handled
     * only after onMapReady.
     */
    open fun setupMap(map: GoogleMap) {
        with(map.uiSettings) {
            isZoomGesturesEnabled = isSelectionLocked()
            isScrollGesturesEnabled = isSelectionLocked()
            isRotateGesturesEnabled = isSelectionLocked()
            isTiltGesturesEnabled = false
            isCompassEnabled = isSelectionLocked()
        }
        map.setOnMarkerClickListener(this)
        map.setOnInfoWindowClickListener(this)
        map.setOnMapClickListener(this)
        map.setOnInfoWindowCloseListener(this)
    }

    open fun createInfoWindowAdapter(): GoogleMap.InfoWindowAdapter {
        return ClinicClusterRenderer(requireActivity(), isClusteringEnabled())
    }

    /**
     * Clears every marker first, so repeated calls replace the markers instead of adding to them.
     * If clinics is null, the map is left empty. Clinics without coordinates or placed at
     * DefaultLocation get no marker. Each marker's tag holds its view model for the info window
     * adapter.
     */
    fun placeMarkers(mapFocusOn: MapFocus?) {
        val googleMap = googleMap ?: return
        googleMap.clear()

        val locations = clinics ?: return
        if (logEnabled) {
            d(loggerTag, "Placing ${locations.size} markers")
        }

        googleMap.setInfoWindowAdapter(createInfoWindowAdapter())

        locations.forEachIndexed { index, clinic ->
            val coords = clinic.location?.coords
            if (coords != null && coords != DefaultLocation.coords()) {
                val options = MarkerOptions().position(coords)
                val marker = googleMap.addMarker(options
                        .icon(requireContext().toBitmap(R.drawable.ic_marker_clinic))
                        .anchor(0.5F, 1F)
                        .draggable(false)
                )
                marker?.tag = clinic

                // Only the clinic at index 0 is auto-selected; if that clinic has no valid
                // coordinates, no marker is selected even when later clinics have markers.
                if (index == 0) {
                    if (logEnabled) {
                        d(loggerTag, "Adjusting first marker")
                    }
                    marker?.showInfoWindow()
                    selectedMarker = marker
                }
            }
        }
        // An explicit focus wins. Otherwise the first clinic's coordinates are used, and that
        // check does not skip DefaultLocation. With no coordinates, the camera stays where it is.
        val coords = if (mapFocusOn != null)
            LatLng(mapFocusOn.latitude, mapFocusOn.longitude)
        else
            locations.firstOrNull()
                    ?.location
                    ?.coords
                    ?: return

        moveCamera(googleMap, coords, locations.size > 1)
    }

    /**
     * In unlocked mode the camera uses zoom 13 and its latitude is raised by 50 / 2^13 = 0.0061
     * degrees, so the marker sits below the centre of the view. In locked mode the camera centres
     * on the point exactly.
     */
    fun moveCamera(map: GoogleMap, cameraCoords: LatLng, isManyClinicsShown: Boolean) {
        if (!isSelectionLocked()) {
            val height = 50.0
            val zoom = 13
            val adjustedLatitude = cameraCoords.latitude + height / Math.pow(2.0, zoom.toDouble())
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(adjustedLatitude, cameraCoords.longitude),
                    zoom.toFloat())
            )
        } else {
            // A zoom of 11 is used when more than one clinic was given and 14 for a single clinic.
            val zoom = if (isManyClinicsShown) 11 else 14
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraCoords, zoom.toFloat()))
        }
    }

    /**
     * The state is saved even when the view is null, so onViewCreated can apply it later.
     */
    override fun setVisible(value: Boolean) {

        setVisibleState(value)

        if (value) {
            view?.show()
        } else {
            view?.hide()
        }
    }

    open fun setVisibleState(value: Boolean) {
        isMapVisible = value
    }

    /**
     * Reports Fragment.isVisible, not the stored isMapVisible flag, so the two can differ.
     */
    override fun isMapShown(): Boolean = isVisible

    override fun hideMap() {
        setVisibleState(false)
        view?.hide()
    }
}
