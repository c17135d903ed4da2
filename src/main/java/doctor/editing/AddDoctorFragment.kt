/*
 * Screen that collects a new doctor's first name, last name, patronymic, city and specialization
 * and submits them through the presenter's add-doctor delegate. The city and specialization are
 * picked in separate search activities, and their results come back in onActivityResult. The city
 * can also be found from the device location: a tap on the location icon checks the permission,
 * then the location settings, then starts updates, and the first fix is passed to the presenter's
 * city delegate, which answers in onCityFound. Selected ids and their display texts are kept in
 * the saved-state bundle, read back in onCreate and written into the fields by setupViews. On
 * success the doctor data is set as the OK result and the screen closes.
 */
package doctor.editing

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.android.ext.closeScreen
import app.android.ext.resultOk
import app.android.ext.setFragmentResult
import app.fragment.base.createIntent
import city.CitySelectionView
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import di.ComponentsHolder
import doctoradd.LoadingErrorView
import fragments.BaseFragment
import googleapi.ClinicSelectionHost
import googleapi.GoogleApiPartial
import locationapi.LocationApi
import auth.flow.LogoutView
import me.ondoc.data.models.CityModel
import me.ondoc.patient.ui.screens.doctors.editing.AddDoctorActivity
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.specializations.SpecializationSearchActivity
import menus.MenuIds
import permissions.LocationPermissions
import hr0.CitySearchMode
import resources.LayoutIds
import resources.ResourceIds
import strings.StringRes
import extensions.textOrEmpty
import presentation.ViewState
import views.bindView

class AddDoctorFragment :
    BaseFragment(),
    ViewState,
    LoadingErrorView,
    CitySelectionView,
    LogoutView,
    View.OnClickListener,
    ClinicSelectionHost,
    LocationListener {

    /**
     * The four string keys name the saved-state entries. The request codes tell callbacks apart: 6
     * and 8 are for the two search screens in onActivityResult, and 7 is for the permission
     * request in onRequestPermissionsResult.
     */
    companion object {
        private const val DOCTOR_CITY_OUT_STATE = "DOCTOR_CITY_OUT_STATE"
        private const val DOCTOR_SPECIALIZATION_OUT_STATE = "DOCTOR_SPECIALIZATION_OUT_STATE"
        private const val DOCTOR_CITY_STRING_OUT_STATE = "DOCTOR_CITY_STRING_OUT_STATE"
        private const val DOCTOR_SPECIALIZATION_STRING_OUT_STATE = "DOCTOR_SPECIALIZATION_STRING_OUT_STATE"

        private const val REQUEST_CITY = 6
        private const val REQUEST_LOCATION_PERMISSION = 7
        private const val REQUEST_SPECIALIZATION = 8
    }

    override val layoutResId: Int = LayoutIds.fragment_doctor_add

    override val titleResId: Int = StringRes.add_doctor

    override lateinit var presenter: AddDoctorPresenter

    val nameView: AppCompatEditText by bindView(ResourceIds.fad_et_first_name)

    val surnameView: AppCompatEditText by bindView(ResourceIds.fad_et_last_name)

    val patronymicView: AppCompatEditText by bindView(ResourceIds.fad_et_patronymic_name)

    val cityView: AppCompatEditText by bindView(ResourceIds.fad_et_city)

    private val cityContainer: TextInputLayout by bindView(ResourceIds.fad_container_city)

    val locationView: ImageView by bindView(ResourceIds.fad_iv_location)

    val specializationContainer: TextInputLayout by bindView(ResourceIds.fad_container_specialization)

    val specializationView: AppCompatEditText by bindView(ResourceIds.fad_et_specialization)

    /**
     * Built lazily on first use. settingsBuilder wraps this same request, so the settings check
     * covers exactly what startLocationUpdates later asks for.
     */
    private val locationRequest: LocationRequest by lazy { createLocationRequest() }

    private val settingsBuilder: LocationSettingsRequest.Builder by lazy { createSettingsBuilder() }

    /**
     * Created in onCreate. onStart, onStop, onDestroyView and onSaveInstanceState all use it, so
     * they rely on onCreate having run first.
     */
    private lateinit var googleApiPartial: GoogleApiPartial

    /**
     * -1 means no selection. That value is passed unchanged to addDoctor when the user picked
     * nothing.
     */
    private var cityId: Long = -1

    private var specializationId: Long = -1

    /**
     * Holds only the text restored in onCreate until setupViews puts it into the view. Later picks
     * update the views, not these strings, and onSaveInstanceState reads the views.
     */
    private var cityString: String = ""

    private var specializationString: String = ""

    override fun initPresenter() {
        presenter = AddDoctorPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    /**
     * Asks the location settings API whether the device settings satisfy locationRequest, and
     * hands the answer to onLocationSettingsResult.
     */
    private fun checkLocationSettings() {
        LocationApi.checkSettings(googleApiPartial, settingsBuilder.build()) { onLocationSettingsResult(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openLocationSettings(view: View) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context?.startActivity(intent)
    }

    /**
     * Only SUCCESS starts updates. RESOLUTION_REQUIRED shows a rationale whose OK action opens the
     * system location settings screen. SETTINGS_CHANGE_UNAVAILABLE becomes an error message. Any
     * other status code does nothing.
     */
    private fun onLocationSettingsResult(result: LocationSettingsResult) {
        val errorMessage = when (result.status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> {
                startLocationUpdates()
                null
            }
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                showMessage(StringRes.rationale_gps_is_off, actionLabel = StringRes.ok) { openLocationSettings(it) }
                null
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> StringRes.error_cant_get_location
            else -> null
        }

        errorMessage?.let { showError(it, null, null) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                // When the permission is granted, the flow continues to the settings check. When
                // it is denied, the message's OK action asks for the permission again, so the user
                // can go round this loop as often as they choose.
                if (LocationPermissions.isGranted(permissions, grantResults)) {
                    hideLoading()
                    checkLocationSettings()
                } else {
                    hideLoading()
                    val positiveAction: (View) -> Unit = {
                        retryPermissionRequest(it)
                    }
                    showMessage(StringRes.rationale_location_permission, actionLabel = StringRes.ok, action = positiveAction)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun setupViews() {
        locationView.setOnClickListener(this)

        cityContainer.setOnClickListener(this)
        // With no movement method and no key listener the field cannot be typed into, so its text
        // comes only from picker results. Taps are handled through the container's click listener.
        cityView.apply {
            movementMethod = null
            keyListener = null
        }

        specializationContainer.setOnClickListener(this)
        specializationView.apply {
            movementMethod = null
            keyListener = null
        }

        // Empty strings are skipped, which keeps whatever text the layout shows by default.
        if (cityString.isNotEmpty()) {
            cityView.setText(cityString, TextView.BufferType.EDITABLE)
        }

        if (specializationString.isNotEmpty()) {
            specializationView.setText(specializationString, TextView.BufferType.EDITABLE)
        }
    }

    /**
     * Balanced-power accuracy, with a 2000 ms interval and a 2000 ms fastest interval.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            setInterval(2000)
            setFastestInterval(2000)
        }
    }

    private fun createSettingsBuilder(): LocationSettingsRequest.Builder {
        return LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
    }

    private fun retryPermissionRequest(view: View) {
        requestLocationPermission()
    }

    /**
     * Only reached from a SUCCESS settings result. That result follows checkLocationSettings,
     * which runs only after hasPermissions is true or the permission was just granted. Loading is
     * shown here while waiting for the first fix.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        showLoading()
        LocationApi.requestLocationUpdates(googleApiPartial, locationRequest, this)
    }

    /**
     * Skipped while no activity is attached. The answer arrives in onRequestPermissionsResult
     * under REQUEST_LOCATION_PERMISSION.
     */
    private fun requestLocationPermission() {
        activity?.let {
            requestPermissions(LocationPermissions.permissions(), REQUEST_LOCATION_PERMISSION)
        }
    }

    /**
     * When the system says a rationale should be shown, the explanation appears first and its OK
     * action makes the request. Otherwise the request is made at once.
     */
    private fun requestPermissionWithRationale() {
        activity?.let {
            if (LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())) {
                val positiveAction: (View) -> Unit = {
                    retryRationalePermission(it)
                }
                showMessage(StringRes.rationale_location_permission, actionLabel = StringRes.ok, action = positiveAction)
            } else {
                requestLocationPermission()
            }
        }
    }

    private fun retryRationalePermission(view: View) {
        requestLocationPermission()
    }

    /**
     * Entry point from the location icon. With the permission already held it goes straight to the
     * settings check; otherwise it goes through the rationale and request path.
     */
    private fun ensureLocationPermission() {
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            checkLocationSettings()
        } else {
            requestPermissionWithRationale()
        }
    }

    override fun onStart() {
        super.onStart()
        googleApiPartial.start()
    }

    /**
     * Removes this listener before the wrapper is stopped, so no fix is delivered while the screen
     * is hidden.
     */
    override fun onStop() {
        stopLocationUpdates()
        googleApiPartial.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        googleApiPartial.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The texts are read from the views rather than from cityString and specializationString, so
     * picks made after a restore are saved too.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(DOCTOR_CITY_OUT_STATE, cityId)
        outState.putLong(DOCTOR_SPECIALIZATION_OUT_STATE, specializationId)
        outState.putString(DOCTOR_CITY_STRING_OUT_STATE, cityView.textOrEmpty())
        outState.putString(DOCTOR_SPECIALIZATION_STRING_OUT_STATE, specializationView.text.toString())
        googleApiPartial.onSaveInstanceState(outState)
    }

    /**
     * The cast requires the host activity to be AddDoctorActivity; any other host throws
     * ClassCastException. Restored ids default to -1 and texts to an empty string when a key is
     * missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        googleApiPartial = GoogleApiPartial(activity as AddDoctorActivity, this, LocationServices.API)
        googleApiPartial.onCreate(savedInstanceState)

        savedInstanceState?.let {
            cityId = it.getLong(DOCTOR_CITY_OUT_STATE, -1)
            specializationId = it.getLong(DOCTOR_SPECIALIZATION_OUT_STATE, -1)
            cityString = it.getString(DOCTOR_CITY_STRING_OUT_STATE, "")
            specializationString = it.getString(DOCTOR_SPECIALIZATION_STRING_OUT_STATE, "")
        }
    }

    /**
     * Synchronized on the fragment. The first fix stops further updates, so one tap leads to one
     * lookup. For example, a fix at 55.75, 37.61 sends those coordinates to the city delegate, and
     * its answer arrives in onCityFound.
     */
    @Synchronized
    override fun onLocationChanged(location: Location) {
        stopLocationUpdates()
        presenter.getCityDelegate.onGetCity(location.latitude, location.longitude)
    }

    override fun connectLocationClient() {
        googleApiPartial.connect()
    }

    private fun stopLocationUpdates() {
        LocationApi.removeLocationUpdates(googleApiPartial, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CITY -> {
                if (resultCode == resultOk()) {
                    @Suppress("UNCHECKED_CAST")
                    val city = data!!.getSerializableExtra("extra::city") as Triple<Long, String, Int>
                    if (city.first != -1L) {
                        cityId = city.first
                        cityView.setText(city.second, TextView.BufferType.EDITABLE)
                    }
                }
            }
            REQUEST_SPECIALIZATION -> {
                if (resultCode == resultOk()) {
                    // The search returns the picked specialization's id and name.
                    val specialization = data!!.getLongExtra("extra::entry_id", -1) to data.getStringExtra("extra::specialization").orEmpty()
                    // Unlike the city, an id of -1 resets the field to the default specialization
                    // label and clears the id. A result that is not OK leaves both selections as
                    // they were.
                    if (specialization.first != -1L) {
                        specializationView.setText(specialization.second, TextView.BufferType.EDITABLE)
                        specializationId = specialization.first
                    } else {
                        specializationView.setText(StringRes.specialization)
                        specializationId = -1
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The location icon starts the permission flow. Each container opens its search screen with
     * the request code that onActivityResult checks.
     */
    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.fad_iv_location -> ensureLocationPermission()
            ResourceIds.fad_container_city -> CitySearchActivity.start(requireActivity(), this, REQUEST_CITY, CitySearchMode.Default, false)
            ResourceIds.fad_container_specialization -> SpecializationSearchActivity.start(requireActivity(), this, REQUEST_SPECIALIZATION, checkNotRequired = false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.apply, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == ResourceIds.action_apply) {
            submitDoctor()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null city clears the selection: the id becomes -1 and the text becomes empty. The
     * coordinates are not used.
     */
    override fun onCityFound(city: CityModel?, coords: LatLng) {
        cityId = city?.id ?: -1
        cityView.setText(city?.name ?: "")
    }

    /**
     * Called from the apply menu item. The ids are sent as they stand, which is -1 for anything
     * the user did not pick.
     */
    fun submitDoctor() {
        // An empty patronymic is sent as null
        presenter.addDoctorDelegate.addDoctor(nameView.textOrEmpty(), surnameView.textOrEmpty(), patronymicView.textOrEmpty().let { if (it.isNotEmpty()) it else null }, cityId, specializationId)
    }

    /**
     * Puts the delegate's result into intent extras under the keys shown. The OK result is set
     * before the screen is closed.
     */
    override fun onDoctorAdded(
        doctor: Pair<Long, Triple<String, String, String?>>,
        address: Triple<Double, Double, String?>,
        specializations: List<Pair<Long, String>>,
        avatarUrl: String
    ) {
        val intent = createIntent(
            "extra::doctor_id" to doctor,
            "extra::place" to address,
            "extra::specialization" to specializations,
            "extra::image_uri" to avatarUrl
        )

        setFragmentResult(resultOk(), intent)

        closeScreen()
    }

    /**
     * An error is shown whatever the progress state, after the indicator has been updated.
     */
    override fun setLoading(isInProgress: Boolean, error: Throwable?) {
        if (isInProgress) {
            showLoading()
        } else {
            hideLoading()
        }

        error?.let {
            showError(error = it)
        }
    }

    override fun showLoading() {
        progressHost.setProgressVisible(true)
    }

    override fun hideLoading() {
        progressHost.setProgressVisible(false)
    }

    /**
     * Hides the progress indicator first so it does not stay visible behind the error.
     */
    override fun onError(error: Throwable) {
        hideLoading()
        showError(error)
    }
}
