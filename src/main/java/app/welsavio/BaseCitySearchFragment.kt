/*
 * Adds city choice and device location to a selectable search screen. Tapping the read-only city
 * field asks the presenter to go to city search; the picker's result comes back in
 * onActivityResult and is passed with the current query to presenter.onSearchCityChanged. Tapping
 * the location button runs a chain: permission check, an optional rationale snackbar, the
 * permission request, a location-settings check, then location updates. The first fix stops the
 * updates and goes to presenter.onGetCity, and onCityLocationChanged feeds the result into the
 * same onSearchCityChanged path. The GoogleApiPartial is created in onCreate and is needed by
 * every lifecycle and location call after it.
 */
package app.welsavio

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import app.android.ext.resultOk
import bindings.bindView
import citypicker.CitySearchMode
import citysearch.CityLocationPresenter
import citysearch.CitySearchFragmentView
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import geo.LocationListener
import com.google.android.gms.location.LocationSettingsRequest
import geo.LocationSettingsResult
import locationapi.LocationApi
import me.ondoc.data.models.CityModel
import me.ondoc.data.models.getEmptyCityTriple
import me.ondoc.data.models.toTriple
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import partials.ClinicEditingCallbacks
import partials.ClinicSelectionHost
import partials.GoogleApiPartial
import permissions.LocationPermissions
import recycler.Processor
import search.SearchPresenter
import search.SearchResultsView
import viewext.text
import viewext.visibleOrGone as visible

/**
 * Prezenter must be both a search presenter and a city-location presenter, so presenter accepts
 * onSearchCityChanged, onGoToCitySearch and onGetCity alongside the search calls.
 */
abstract class BaseCitySearchFragment<Act, PrezenterView, Prezenter, Item, Model, Adapter> :
    BaseSelectableSearchFragment<Item, Model, Adapter>(),
    SearchResultsView<Item>,
    CitySearchFragmentView,
    View.OnClickListener,
    ClinicSelectionHost,
    LocationListener
        where Act : FragmentActivity,
              Act : ClinicEditingCallbacks,
              PrezenterView : SearchResultsView<in Item>,
              PrezenterView : CitySearchFragmentView,
              Prezenter : SearchPresenter<in Item, in PrezenterView>,
              Prezenter : CityLocationPresenter<in PrezenterView>,
              Adapter : Processor<Item, Model> {

    // Narrowed to Prezenter so the city and location calls on it type-check.
    abstract override val presenter: Prezenter

    override val logEnabled: Boolean = true

    val cityLabel: EditText by bindView(searchres.IdRes.search_et_city)
    private val locationButton: ImageButton by bindView(searchres.IdRes.search_btn_location)
    val searchContainerView: View by bindView(searchres.IdRes.search_container_city)

    // Set in onCreate; onStart, onStop, onSaveInstanceState and every location call read it, so
    // calling any of them before onCreate throws UninitializedPropertyAccessException.
    private lateinit var googleApiPartial: GoogleApiPartial

    // Private and never reassigned here, so isClearChoiceEnabled returns false and the parent
    // skips inflating the clear-choice menu unless a subclass overrides that method.
    private var clearChoiceAllowed: Boolean = false

    // Both are built once, on first use. The settings builder wraps locationRequest, so
    // checkLocationSettings tests the same request that startLocationUpdates later subscribes
    // with.
    private val locationRequest: LocationRequest by lazy { createLocationRequest() }
    private val locationSettingsBuilder: LocationSettingsRequest.Builder by lazy { createSettingsBuilder() }

    override fun isClearChoiceEnabled(): Boolean = clearChoiceAllowed

    override fun getLayoutRes(): Int = searchres.LayoutRes.fragment_search_with_city

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googleApiPartial = createGoogleApiClient()
        googleApiPartial.onCreate(savedInstanceState)
    }

    // The views are wired before the parent's onViewCreated runs.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        super.onViewCreated(view, savedInstanceState)
    }

    // With keyListener and movementMethod cleared, the city field cannot be typed into and acts
    // only as a button that goes to city search through onClick.
    fun initViews() {
        with(cityLabel) {
            keyListener = null
            movementMethod = null
            setOnClickListener(this@BaseCitySearchFragment)
        }
        locationButton.setOnClickListener(this)
    }

    protected abstract fun createGoogleApiClient(): GoogleApiPartial

    // Only request code 3456, the one passed to CitySearchActivity.start in openCitySearch, is
    // handled here; other codes go to the parent. A result that is not OK leaves the city
    // unchanged. The extra is read as a Triple of Long, String and Int and sent with the current
    // query text.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 3456) {
            if (resultCode == resultOk()) {
                val city = data!!.getSerializableExtra("extra::city") as Triple<Long, String, Int>
                presenter.onSearchCityChanged(city, queryView.text())
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Hides the loading indicator before showing the error, so a failed search or location lookup
    // does not leave it visible.
    override fun onError(error: Throwable) {
        loadingIndicator().setLoadingVisible(false)
        super.showError(error)
    }

    override fun showLoading() {
        loadingIndicator().setLoadingVisible(true)
    }

    override fun hideLoading() {
        loadingIndicator().setLoadingVisible(false)
    }

    override fun disconnectGoogleApi() {
        googleApiPartial.stop()
    }

    override fun openCitySearch() {
        CitySearchActivity.start(
            requireActivity(),
            this,
            3456,
            CitySearchMode.Default
        )
    }

    override fun setCityName(city: Pair<Long, String>) {
        cityLabel.setText(city.second)
    }

    override fun setSearchContainerVisible(isShow: Boolean) {
        searchContainerView.visible = isShow
    }

    // A null city becomes the empty city triple, so the search still reruns with the current
    // query; coords are not used.
    override fun onCityLocationChanged(city: CityModel?, coords: LatLng) {
        val CityTriple = city?.toTriple() ?: getEmptyCityTriple()
        presenter.onSearchCityChanged(CityTriple, queryView.text())
    }

    // Clicks on any other view are ignored.
    override fun onClick(v: View) {
        when (v.id) {
            searchres.IdRes.search_et_city -> presenter.onGoToCitySearch()
            searchres.IdRes.search_btn_location -> ensureLocationPermission()
        }
    }

    private fun onRequestPermissionRetry(ignored: View?) {
        requestLocationPermission()
    }

    // Code 7 matches requestLocationPermission. When the permission is granted, the indicator is
    // shown and the settings check runs. When it is denied, the indicator is hidden and the
    // snackbar's OK button requests the permission again through onRequestPermissionRetry.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 7) {
            if (LocationPermissions.isGranted(permissions, grantResults)) {
                loadingIndicator().setLoadingVisible(true)
                checkLocationSettings()
            } else {
                loadingIndicator().setLoadingVisible(false)
                showActionSnackbar(
                    message = coreres.StringRes.rationale_location_permission,
                    button = coreres.StringRes.ok,
                    action = this::onRequestPermissionRetry
                )
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun createSettingsBuilder(): LocationSettingsRequest.Builder {
        return LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
    }

    private fun checkLocationSettings() {
        LocationApi.checkSettings(googleApiPartial, locationSettingsBuilder.build()) {
            handleLocationSettingsResult(it)
        }
    }

    // On success, updates start. When the settings need a change, the indicator is hidden and the
    // snackbar offers the system location settings screen. Other status codes are not handled.
    private fun handleLocationSettingsResult(result: LocationSettingsResult) {
        when (result.status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> startLocationUpdates()
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                loadingIndicator().setLoadingVisible(false)
                showActionSnackbar(
                    message = coreres.StringRes.rationale_gps_is_off,
                    button = coreres.StringRes.ok,
                    action = this::onOpenLocationSettingsRequest
                )
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> showSnackbar(coreres.StringRes.error_cant_get_location)
        }
    }

    private fun onOpenLocationSettingsRequest(ignored: View?) {
        context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun onStart() {
        super.onStart()
        googleApiPartial.start()
    }

    // Updates are removed before the client stops, so no fix reaches a stopped fragment; onStart
    // reconnects the client but does not resume updates.
    override fun onStop() {
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        googleApiPartial.stop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        googleApiPartial.onSaveInstanceState(outState)
    }

    // Both intervals are 2000 ms, but only the first fix is used, because onLocationChanged
    // removes updates at once.
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            priority = 102
            interval = 2000L
            fastestInterval = 2000L
        }
    }

    // Synchronized on the fragment, so overlapping callbacks run one at a time. Each one removes
    // updates before asking the presenter to resolve the coordinates to a city.
    @Synchronized
    override fun onLocationChanged(location: Location) {
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        presenter.onGetCity(location.latitude, location.longitude)
    }

    // If the permission is already held, this goes straight to the settings check. Otherwise it
    // requests the permission, showing a rationale first when the system says one is due.
    private fun ensureLocationPermission() {
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            checkLocationSettings()
        } else {
            requestLocationPermissionWithRationale()
        }
    }

    // Returns silently when the fragment is not attached to an activity. When a rationale is due,
    // the permission request waits until the user taps OK in the snackbar.
    private fun requestLocationPermissionWithRationale() {
        activity ?: return

        if (LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())) {
            showActionSnackbar(
                message = coreres.StringRes.rationale_location_permission,
                button = coreres.StringRes.ok,
                action = this::onLocationPermissionRationaleConfirmed
            )
        } else {
            requestLocationPermission()
        }
    }

    private fun onLocationPermissionRationaleConfirmed(ignored: View?) {
        requestLocationPermission()
    }

    // Request code 7 routes the result to onRequestPermissionsResult above.
    private fun requestLocationPermission() {
        activity ?: return

        requestPermissions(LocationPermissions.permissions(), 7)
    }

    // Shows the indicator and registers this fragment as the listener; onLocationChanged and
    // onStop remove that registration.
    private fun startLocationUpdates() {
        loadingIndicator().setLoadingVisible(true)
        LocationApi.requestLocationUpdates(
            partial = googleApiPartial,
            request = locationRequest,
            listener = this
        )
    }

    companion object
}
