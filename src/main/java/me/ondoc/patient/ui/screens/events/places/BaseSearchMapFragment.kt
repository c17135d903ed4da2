/*
 * Shows a Google map that reports the address under its centre. Each time the camera comes to
 * rest, onCameraIdle reverse geocodes the target with the platform Geocoder, falls back to
 * ReverseGeocodeOnSubscribe on failure, and hands a PlaceLocationModel to the
 * PlaceReceiveListener. showPlace and the device location only move the camera, and the
 * ignoreCameraIdle flag decides whether the idle event that follows starts a lookup. A place given
 * before onMapReady is held in pendingPlace and applied once the map arrives. Location permission
 * is checked before the my-location layer is turned on, and messages go to the host activity or to
 * a Snackbar.
 */
package me.ondoc.patient.ui.screens.events.places

import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.location.FusedLocationProviderClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import errors.ErrorMessageResolver
import permissions.LocationPermissions
import app.fragment.base.BaseFeedbackActivity
import app.fragment.base.MessageDisplay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import logging.Loggable
import logging.Logger
import me.ondoc.data.models.local.PlaceLocationModel
import placesearch.PlaceReceiveListener
import placesearch.ReverseGeocodeOnSubscribe
import resources.Strings
import app.ui.SnackbarHelper

/**
 * Open so subclasses can override getHostListener and configureMap; the fragment registers itself
 * as the map-ready, camera-idle and location callback.
 */
open class BaseSearchMapFragment : SupportMapFragment(), Loggable, MessageDisplay, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, LocationListener {

    /**
     * Place passed to showPlace while the map was still null; it is cleared as soon as the camera
     * has moved to it.
     */
    private var pendingPlace: PlaceLocationModel? = null
    /**
     * Null until onMapReady; every use is a safe call, so camera moves before that are dropped,
     * except in showPlace, which defers them.
     */
    private var map: GoogleMap? = null
    private var placeReceiveListener: PlaceReceiveListener? = null
    /**
     * Only stored here; the last known location is read once per requestMyLocation call.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Starts true, so the first onCameraIdle call after the map is stored does reverse geocode.
     */
    private var ignoreCameraIdle: Boolean = true

    /**
     * Shared by reverseGeocodeAt and fetchAddressFor: each new lookup disposes the previous one,
     * so only the latest position reaches the listener.
     */
    private var searchDisposable: Disposable? = null

    /**
     * The safe cast gives null when the fragment is detached or hosted by another activity type,
     * and then showError and showToast do nothing.
     */
    open fun getHostListener(): BaseFeedbackActivity? {
        return activity as? BaseFeedbackActivity
    }

    fun setPlaceReceiveListener(placeReceiveListener: PlaceReceiveListener) {
        this.placeReceiveListener = placeReceiveListener
    }

    fun requestMyLocation() {
        // Without permission the block is dropped and the request flow starts instead.
        withLocationPermission {
            locationClient = LocationServices.getFusedLocationProviderClient(requireActivity()).apply {
                lastLocation.addOnSuccessListener {
                    // lastLocation can complete with null when no fix is cached; the camera then
                    // stays where it is.
                    it?.let { onLocationChanged(it) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }

    override fun onLocationChanged(location: Location) {
        // Leaves ignoreCameraIdle untouched, so the idle event after this move reverse geocodes
        // the new position.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), MAP_ZOOM))
    }

    /**
     * Fallback lookup used when the Geocoder call fails; it runs on the io scheduler and delivers
     * on the main thread.
     */
    fun fetchAddressFor(coordinates: LatLng) {
        searchDisposable?.dispose()
        searchDisposable = Observable.create(ReverseGeocodeOnSubscribe(coordinates.latitude, coordinates.longitude))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    placeReceiveListener?.onPlaceReceived(buildPlaceLocation(it, coordinates))
                },
                {
                    // A failure here ends the chain with a user-facing error, and no place is
                    // delivered.
                    showError(Strings.error_cant_get_location)
                }
            )
    }

    /**
     * Joins the lines of the first address with ", ", so the lines "1 Main St" and "Springfield"
     * give "1 Main St, Springfield"; a null or empty list, or a maxAddressLineIndex of -1, yields
     * an empty address but keeps the coordinates.
     */
    fun buildPlaceLocation(addresses: List<Address>?, coordinates: LatLng): PlaceLocationModel {
        val buffer = StringBuffer()
        if (!addresses.isNullOrEmpty()) {
            for (i in 0..addresses[0].maxAddressLineIndex) {
                // A null line still gets its separator, so the lines "a", null, "b" give "a, , b".
                buffer.append(addresses[0].getAddressLine(i) ?: "")
                if (i != addresses[0].maxAddressLineIndex)
                    buffer.append(", ")
            }

            if (logEnabled) {
                Logger.debug(loggerTag, "fullAddress = $buffer")
            }
        }

        return PlaceLocationModel(coordinates.latitude, coordinates.longitude, buffer.toString())
    }

    fun showPlace(placeLocationModel: PlaceLocationModel) {
        // Clearing the flag makes the next onCameraIdle call return without reverse geocoding, so this
        // place's own camera move does not start a lookup.
        ignoreCameraIdle = false
        if (map != null) {
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(placeLocationModel.latitude, placeLocationModel.longitude),
                    MAP_ZOOM
                )
            )
            pendingPlace = null
        } else {
            // Kept until onMapReady stores the map; applyPendingPlace then calls showPlace again, which
            // clears this field.
            pendingPlace = placeLocationModel
        }
    }

    override fun showError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        getHostListener()?.showError(errorResId, errorMessage, error)
    }

    override fun showToast(messageResId: Int, message: CharSequence?) {
        getHostListener()?.showToast(messageResId, message)
    }

    override fun showMessage(messageResId: Int, message: CharSequence?, error: Throwable?, actionLabel: Int, action: ((View) -> Unit)?) {
        // Does nothing when the fragment has no view.
        getView()?.run {
            val text: CharSequence
            // Text precedence: the explicit message, then the resource id unless it is -1, then
            // the throwable, then the generic message for code -1.
            if (message != null) text = message
            else if (messageResId != -1) text = getText(messageResId)
            else if (error != null) text = ErrorMessageResolver.fromThrowable(error)
            else text = ErrorMessageResolver.fromCode(-1)
            val snack = Snackbar.make(this, text, Snackbar.LENGTH_LONG)
            val snackToShow = SnackbarHelper.style(snack)
            // An action needs a label other than -1, and with one the snackbar stays until
            // dismissed instead of LENGTH_LONG.
            if (action != null) {
                if (actionLabel != -1) snackToShow.setAction(actionLabel) { action.invoke(it) }
                else throw IllegalArgumentException("If action != null, then you need to provide an action label")
                snackToShow.setDuration(Snackbar.LENGTH_INDEFINITE)
            }
            snackToShow.show()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // The map is stored before applyPendingPlace runs, so the deferred showPlace sees it as
        // non-null and moves the camera.
        this.map = map
        configureMap(map)
        // The silent check means opening the map never prompts; the layer is enabled only when
        // permission is already granted.
        withLocationGranted { enableMyLocation() }
        applyPendingPlace()
    }

    /**
     * Both callers reach this only after permission is known to be granted.
     */
    @SuppressLint("MissingPermission")
    fun enableMyLocation(){
        map?.isMyLocationEnabled = true
        map?.uiSettings?.isMyLocationButtonEnabled = true
    }

    fun applyPendingPlace() {
        pendingPlace?.run { showPlace(this) }
    }

    /**
     * Runs func only with permission; otherwise it starts the request flow, and func is not kept
     * for after the result.
     */
    fun withLocationPermission(func: () -> Unit) {
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            func()
        } else {
            requestLocationPermissionWithRationale()
        }
    }

    /**
     * Same check as withLocationPermission, but it never asks the user.
     */
    fun withLocationGranted(func: () -> Unit) {
        if (!LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) return
        func()
    }

    /**
     * Overrides must call super or register the idle listener themselves, otherwise onCameraIdle
     * never fires and no address is looked up.
     */
    open fun configureMap(map: GoogleMap) {
        with(map.uiSettings) {
            isCompassEnabled = true
            isMapToolbarEnabled = false
            isZoomGesturesEnabled = true
            isTiltGesturesEnabled = false
            isScrollGesturesEnabled = true
        }
        map.setOnCameraIdleListener(this)
    }

    override fun onCameraIdle() {
        if (!ignoreCameraIdle) {
            // the idle event that follows the camera move of showPlace is skipped once
            ignoreCameraIdle = true
            return
        }
        map?.let {
            // The camera target is the map centre, which is the point looked up.
            reverseGeocodeAt(it.cameraPosition.target)
        }
    }

    fun reverseGeocodeAt(coordinates: LatLng) {
        searchDisposable?.dispose()
        // Asks for at most one result, which buildPlaceLocation reads as the first address.
        searchDisposable = Observable.fromCallable {
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            buildPlaceLocation(geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 1), coordinates)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    placeReceiveListener?.onPlaceReceived(it)
                },
                {
                    // Any Geocoder failure, including an exception thrown inside the callable,
                    // retries the same coordinates through fetchAddressFor, which replaces this
                    // disposable.
                    fetchAddressFor(coordinates)
                }
            )
    }

    override fun onDestroy() {
        // Disposing stops a running lookup from calling the listener after the fragment is
        // destroyed.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroy()
    }

    // Location
    private fun requestLocationPermission() {
        // Skips the request when the fragment is not attached.
        activity ?: return
        requestPermissions(LocationPermissions.permissions(), LOCATION_PERMISSION_REQUEST_CODE)
    }

    private fun requestLocationPermissionWithRationale() {
        activity ?: return
        // With a rationale the user sees a Snackbar first and gets the system prompt only after
        // tapping OK; otherwise the prompt appears directly.
        val shouldShowRationale = LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())
        if (shouldShowRationale) {
            showMessage(
                Strings.rationale_location_permission,
                actionLabel = Strings.ok,
                action = { requestLocationPermission() }
            )
        } else {
            requestLocationPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // A grant only turns on the my-location layer; a denial shows the rationale again,
            // with an OK action that asks once more.
            if (LocationPermissions.isGranted(permissions, grantResults)) {
                enableMyLocation()
            } else {
                showMessage(Strings.rationale_location_permission, actionLabel = Strings.ok, action = { requestLocationPermission() })
            }
        } else {
            // Results for other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's own request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 7
        /**
         * Zoom used both by showPlace and for moves to the device location.
         */
        private const val MAP_ZOOM = 17.2f
    }
}
