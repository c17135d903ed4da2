/*
 * Lets the user pick a time zone by typing a name or by searching from the device's location.
 * Typed text goes to the presenter's search delegate, which is also the list's data source, and
 * the coordinates button asks that delegate to search by coordinates. On the location path,
 * requestLocation checks permission, asks for it with code 7117 when missing, then checks location
 * settings and starts updates whose fixes feed searchByLocation. A chosen row goes to the update
 * delegate, and openScreen returns an OK result. googleApiPartial is created in onCreate and
 * follows the fragment's start, stop, save and destroy calls.
 */
package settings.timezone

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import binding.bindText
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import delegates.ProgressDisplay
import delegates.SearchHost
import di.ComponentsHolder
import googleapi.ClinicSelectionHost
import googleapi.GoogleApiPartial
import app.authflow.ListViewFragment
import locationapi.LocationApi
import auth.flow.LogoutView
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import mvp.ListDataSource
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import permissions.LocationPermissions
import recycler.MarginItemDecoration
import settings.R
import views.bindView
import common.R as CommonR
import design.R as DesignR
import resources.R as CoreR

class TimeZoneSearchFragment
    :
        ListViewFragment<TimeZoneListViewModel, String, TimeZoneListAdapter>(),
        ProgressDisplay,
        SearchHost,
        LogoutView,
        TimeZoneCallbacks,
        View.OnClickListener,
        ClinicSelectionHost,
        LocationListener {

    // Assigned in onCreate, so every later callback, onDestroyView included, relies on onCreate
    // having run first.
    private lateinit var googleApiPartial: GoogleApiPartial

    private val layoutRes: Int = R.layout.fragment_timezone_search

    private val titleRes: Int = CoreR.string.title_screen_timezone_search

    override lateinit var presenter: TimeZonePresenter

    val searchByCoordsButton: ImageView by bindView(R.id.ftzs_iv_search_by_coords)

    val searchField: AppCompatEditText by bindView(R.id.ftzs_et_name)

    // Built on first use and then shared by the settings check and every update request.
    private val locationRequest: Lazy<LocationRequest> = lazy {
        LocationRequest().apply {
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        }
    }

    // Wraps the same request; each settings check calls build() on this one builder.
    private val settingsBuilder: Lazy<LocationSettingsRequest.Builder> = lazy {
        LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest.value)
    }

    override fun initPresenter() {
        presenter = TimeZonePresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override fun createAdapter(): TimeZoneListAdapter = TimeZoneListAdapter(requireContext(), this)

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> =
            listOf(MarginItemDecoration(requireActivity(), CoreR.dimen.margin_default, false))

    // Only the coordinates button registers this listener (in onViewCreated), so other ids fall
    // through and are ignored.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ftzs_iv_search_by_coords -> {
                presenter.timeZoneSearchDelegate.searchByCoords()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment acts as the host, and only the location services API is requested.
        googleApiPartial = GoogleApiPartial(
                requireActivity(),
                this,
                LocationServices.API
        )
        // Passes the saved state so the partial can restore what onSaveInstanceState stored.
        googleApiPartial.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        googleApiPartial.destroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        googleApiPartial.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Matches the code used in requestLocationPermission. On a grant the flow moves on to
            // the settings check. On a denial, the message's OK action asks again, so the cycle
            // repeats until the user grants or dismisses it.
            7117 -> {
                if (LocationPermissions.isGranted(permissions, grantResults)) {
                    progressDelegate().setInProgress(false)
                    checkLocationSettings()
                } else {
                    progressDelegate().setInProgress(false)
                    showMessage(CoreR.string.rationale_location_permission, actionLabel = CoreR.string.ok) {
                        requestLocationPermission()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // The progress indicator follows the flag, and an error is shown whether or not loading
    // continues.
    override fun setRefreshState(isInProgress: Boolean, error: Throwable?) {
        progressDelegate().setInProgress(isInProgress)
        if (error != null) {
            showMessage(error = error)
        }
    }

    override val dataSource: ListDataSource<TimeZoneListViewModel, *>
        get() = presenter.timeZoneSearchDelegate

    override fun getLayoutRes(): Int = layoutRes

    override fun getEmptyLayoutRes(): Int = CommonR.layout.empty_view_with_image

    override fun getTitleRes(): Int = titleRes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off because results come only from typed or location searches.
        // The `!!` calls throw if the layout lacks the standard text1 or icon views.
        refreshLayout?.setCanRefresh(false)
        view.findViewById<TextView>(android.R.id.text1)!!.setText(CoreR.string.empty_time_zone)
        view.findViewById<ImageView>(android.R.id.icon)!!.setImageResource(DesignR.drawable.ic_empty_events)
        searchByCoordsButton.setOnClickListener(this)
        bindSearchField()
    }

    override fun onStart() {
        super.onStart()
        googleApiPartial.start()
    }

    override fun onStop() {
        // Stopped before super, the reverse of onStart, so the partial is never running after the
        // fragment stops.
        googleApiPartial.stop()
        super.onStop()
    }

    override fun connectLocationClient() {
        googleApiPartial.connect()
    }

    override fun onLocationPermissionGranted() {
        super.onLocationPermissionGranted()
        // Permissions are checked again before requesting updates. Without them nothing is
        // requested.
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            LocationApi.requestLocationUpdates(googleApiPartial, locationRequest.value, this)
        }
    }

    override fun requestLocation() {
        checkLocationPermission()
    }

    // Every fix that arrives, first or later, starts a search with its latitude and longitude.
    override fun onLocationChanged(location: Location) {
        presenter
                .timeZoneSearchDelegate
                .searchByLocation(
                        location.latitude, location.longitude
                )
    }

    // The model is the time zone string the tapped row reports.
    override fun onItemSelected(model: String) {
        presenter
                .timeZoneUpdateByUserDelegate
                .updateTimeZone(model)
    }

    override fun openScreen() {
        // The result is set before closing so the previous screen receives it.
        setFragmentResult(resultOk())
        closeScreen()
    }

    private fun bindSearchField() {
        // Ties the text binding to the view's lifecycle scope. The trailing lambda checks each
        // text with isValidQuery before applySearchText is reached.
        searchField.bindText(viewLifecycleOwner.lifecycleScope, { applySearchText(it) }) {
            isValidQuery(it)
        }
    }

    // Trims after validation, so "a " (length 2) passes isValidQuery and is searched as "a".
    private fun applySearchText(text: CharSequence) {
        presenter
                .timeZoneSearchDelegate
                .search(text.trim().toString())
    }

    private fun checkLocationSettings() {
        LocationApi.checkSettings(googleApiPartial, settingsBuilder.value.build()) { result ->
            when (result.status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {
                    requestLocationUpdates()
                }
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    presenter.timeZoneSearchDelegate.reset()
                    showMessage(CoreR.string.error_cant_get_location)
                }
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    presenter.timeZoneSearchDelegate.reset()
                    showMessage(CoreR.string.rationale_gps_is_off, actionLabel = CoreR.string.ok) {
                        // With no context, because the fragment is detached, the OK action does
                        // nothing.
                        context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            }
        }
    }

    private fun checkLocationPermission() {
        // Goes straight to the settings check when permissions are held. Otherwise the search is
        // cleared before the permission request starts.
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            checkLocationSettings()
        } else {
            presenter.timeZoneSearchDelegate.reset()
            requestPermissionWithRationale()
        }
    }

    private fun requestPermissionWithRationale() {
        // A detached fragment cannot show the message or request permissions, so it returns
        // silently.
        if (activity == null) {
            return
        }
        // When the system says a rationale is due, the explanation comes first and its OK action
        // then requests permission.
        if (LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())) {
            showMessage(CoreR.string.rationale_location_permission, actionLabel = CoreR.string.ok) {
                requestLocationPermission()
            }
        } else {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        if (activity == null) {
            return
        }
        // 7117 must match the case in onRequestPermissionsResult, or the answer goes to the base
        // class.
        requestPermissions(LocationPermissions.permissions(), 7117)
    }

    private fun requestLocationUpdates() {
        // Removing the listener first keeps repeated searches from registering this fragment
        // twice.
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        LocationApi.requestLocationUpdates(googleApiPartial, locationRequest.value, this)
    }

    companion object {

        /**
         * Accepts empty text or two or more characters: "" and "ab" pass, "a" does not.
         */
        private fun isValidQuery(text: CharSequence): Boolean =
                text.isEmpty() || text.length >= 2
    }

}
