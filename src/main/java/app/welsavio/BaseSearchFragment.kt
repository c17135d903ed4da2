/*
 * Base fragment for a search screen: a query field, a filter button, a row of quick-filter toggles
 * and device location, all feeding the search presenter. Typed text is bound through bindText with
 * isQueryValid as its check, and accepted text reaches getSearchPresenter().onSearch trimmed. The
 * filter button and quick-filter toggles hand off to abstract hooks that subclasses implement.
 * Location runs as a chain: permission, then settings check, then location updates, with
 * DefaultLocation.get() given to the presenter whenever permission or settings fail. The Google
 * API controller is created in onCreate and started and stopped in onStart and onStop; coroutine
 * children are cancelled in onDestroyView.
 */
package app.welsavio

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.android.ext.dimensionPixelOffset
import app.android.ext.resultOk
import app.authflow.ListViewFragment
import bindings.bindOptionalView as optionalViewById
import binding.viewById
import app.commonres.DimenRes
import app.commonres.StringRes
import mt.DimenRes as DimensionRes
import resources.DrawableRes
import app.googleapi.ActivityGuard
import app.googleapi.ClinicSelectionHost
import app.googleapi.GoogleApiPartial
import app.location.DefaultLocation
import locationapi.LocationApi
import app.logging.Logger
import permissions.LocationPermissions
import zw.SearchPresenter
import app.search.SearchView
import ui.ResourceIds as IdRes
import ui.LayoutIds as LayoutRes
import binding.bindText
import app.ui.checkable.CheckableButtonListener
import views.ViewUtils
import views.hideKeyboard
import app.ui.views.leftDrawable
import viewextensions.setElevation as setElevationDimen
import app.ui.views.setRightDrawable
import app.ui.views.setSizeDimen
import app.ui.views.setVisibleGone
import app.ui.views.text
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import me.ondoc.data.models.filters.FilterNewModel
import recycler.BaseRecyclerAdapter
import recycler.TypedItem
import stdlib.kotlin.android.ui.widgets.CheckableButton

/**
 * Subclasses supply the presenter, query hint, Google API controller and filter screen, and decide
 * how filter results and quick-filter toggles change the search.
 */
abstract class BaseSearchFragment<PrezenterView : SearchView<in Filter>, Filter : FilterNewModel, Adapter: BaseRecyclerAdapter<TypedItem, Unit>>
    : ListViewFragment<TypedItem, Unit, Adapter>(), SearchView<Filter>, ClinicSelectionHost, View.OnClickListener, LocationListener {

    companion object {
        /**
         * Request codes that let onActivityResult and onRequestPermissionsResult recognise their
         * own results and pass all others to super.
         */
        private const val REQUEST_FILTER = 7711
        private const val REQUEST_LOCATION_PERMISSIONS = 7117
        /**
         * Optional boolean argument read in onCreate and handed to the presenter's onStart.
         */
        private const val KEY_IS_ONLY_MY = "extra::is_only_my"
    }

    override fun getLayoutRes(): Int = LayoutRes.fragment_complex_search_results

    abstract fun getSearchPresenter(): SearchPresenter<*, *>

    abstract fun getQueryHint(): Int

    open val filterButtonLayoutId: Int = LayoutRes.partial_filter_button_round
    /**
     * Minimum length isQueryValid accepts for a non-empty query; with 2, "a" is rejected while
     * "ab" and "" are accepted, so clearing the field still reaches the presenter.
     */
    open val minQueryLength: Int = 2

    val queryView: EditText by viewById(IdRes.search_et_query)

    private val searchContainer: ViewGroup? by optionalViewById(IdRes.search_container)

    val clearButton: ImageButton? by optionalViewById(IdRes.search_btn_clear)

    private val scrollQuickFiltersContainer: View by viewById(IdRes.fcsr_scroll_quick_filters)
    private val quickFiltersContainer: ViewGroup by viewById(IdRes.fcsr_container_quick_filters)

    val filterButton: TextView by viewById(IdRes.fcsr_btn_filter)

    private lateinit var googleApiPartial: GoogleApiPartial

    abstract fun createGoogleApiController(): GoogleApiPartial

    /**
     * Holds the buttons built by the latest renderQuickFilters call; it is emptied at the start of
     * each render.
     */
    private val quickFilterButtons = ArrayList<CheckableButton>(5)

    /**
     * The cast to String relies on renderQuickFilters storing the filter key in each button's tag.
     */
    val quickFilterListener: CheckableButtonListener = object : CheckableButtonListener {
        override fun onButtonChecked(button: CheckableButton, isChecked: Boolean) {
            (button.tag as String).let { quickFilterKey ->
                onQuickFilterChecked(quickFilterKey, isChecked)
            }
        }
    }

    /**
     * Its children are cancelled in onDestroyView, which also ends the query debounce bound to it.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    fun getFilterListener(): FirstRunListener? {
        // A null parent yields null, but a parent that does not implement FirstRunListener makes
        // this cast throw.
        return parentFragment as FirstRunListener?
    }

    // inflate into parent
    open fun inflateFilterButton(parent: ViewGroup) {
        // attachToRoot is true, so the inflated button goes straight into parent; the layout is
        // expected to contain the view that filterButton binds to.
        layoutInflater.inflate(filterButtonLayoutId, parent, true)
        filterButton.setOnClickListener(this)
    }

    fun setupQueryDebounce() {
        queryView.bindText(scope, { onSearchTextChanged(it.toString()) }, { isQueryValid(it.toString()) })
    }

    private fun onSearchTextChanged(text: String) {
        val clearButton = clearButton
        if (clearButton != null) {
            clearButton.isVisible = text.isNotEmpty()
        }

        // Length is checked on the untrimmed text, so "a " (length 2) passes isQueryValid and the
        // presenter receives "a".
        getSearchPresenter().onSearch(text.trim())
    }

    private fun isQueryValid(text: String): Boolean {
        return text.isEmpty() || text.length >= minQueryLength
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a usable Google API, the controller is never created and getSearchPresenter().onStart is
        // not called.
        if (!ActivityGuard.canUseGoogleApi(requireActivity())) return
        googleApiPartial = createGoogleApiController()
        googleApiPartial.onCreate(savedInstanceState)
        setPaddingPending(true)

        // Falls back to false when there are no arguments or the key is absent.
        val isOnly = this.arguments?.getBoolean(KEY_IS_ONLY_MY, false) ?: false
        getSearchPresenter().onStart(isOnly)
    }

    private fun createLocationRequest(): LocationRequest {
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        return locationRequest
    }

    /**
     * Created once and shared by the settings check, onResumeLocation and startLocationUpdates.
     */
    private val locationRequest by lazy { createLocationRequest() }

    private fun createLocationSettingsBuilder() =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
    /**
     * The builder is kept, and checkLocationSettings calls build() on it for every check.
     */
    private val locationSettingsRequest by lazy { createLocationSettingsBuilder() }

    override fun onLocationConnected() {
        super<ClinicSelectionHost>.onLocationConnected()
    }

    override fun onLocationPermissionNeeded() {
        // Starts the permission, settings and updates chain.
        ensureLocationPermission()
    }

    override fun onLocationError(messageRes: Int) {
        super<ClinicSelectionHost>.onLocationError(messageRes)
    }

    override fun onResumeLocation() {
        super<ClinicSelectionHost>.onResumeLocation()
        val permissions = LocationPermissions.permissions()
        // Updates are requested here only when permission is already held; otherwise they wait for
        // the permission flow to reach checkLocationSettings.
        if (LocationPermissions.hasPermissions(this, *permissions)) {
            LocationApi.requestLocationUpdates(googleApiPartial, locationRequest, this)
        }
    }

    abstract fun startFilterScreen(requestCode: Int, filter: Filter)

    abstract fun onFilterResult(filter: Filter)

    final override fun onFilterSelected(filter: Filter) {
        // Final so every filter request uses REQUEST_FILTER, which onActivityResult matches to
        // deliver the result to onFilterResult.
        startFilterScreen(REQUEST_FILTER, filter)
    }

    abstract fun onQuickFilterChecked(quickFilterTag: String, isChecked: Boolean)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_FILTER -> {
                // Results that are not OK, such as a cancelled filter screen, leave the current
                // filter unchanged.
                if (resultCode == resultOk()) {
                    @Suppress("UNCHECKED_CAST")
                    val filter = data?.getSerializableExtra("extra::filter") as Filter
                    onFilterResult(filter)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            IdRes.fcsr_btn_filter -> {
                getSearchPresenter().onFilterClicked()
            }
            IdRes.search_btn_clear -> {
                // Setting empty text fires the field's text listeners, and isQueryValid accepts
                // empty text, so the presenter's search is reset as well.
                queryView.setText("")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSupportActionBar(true)

        setupViews(view)

        // The layout must contain fcsr_container_filter_button, or the !! throws.
        inflateFilterButton(view.findViewById<ViewGroup>(IdRes.fcsr_container_filter_button)!!)

        scrollQuickFiltersContainer.setElevationDimen(DimensionRes.elevation_action_bar)

        // True only on fresh creation; false when the view is rebuilt from saved state.
        getFilterListener()?.onFirstRun(savedInstanceState == null)
    }

    private fun setupViews(view: View) {
        queryView.setHint(getQueryHint())
        queryView.setRightDrawable(0)
        queryView.setOnEditorActionListener(editorActionListener)

        searchContainer?.let { ViewUtils.applyLiftOnScrollElevation(it) }
        clearButton?.setOnClickListener(this)

        // Both the search container and the clear button must exist in the layout for these !!
        // calls.
        view.findViewById<View>(IdRes.search_container)!!.setSizeDimen(DimenRes.margin_default)
        view.findViewById<View>(IdRes.search_btn_clear)!!.setVisibleGone()
        setupQueryDebounce()
        // Updates the clear button on each text change, separately from the bindText callback.
        queryView.doAfterTextChanged { clearButton?.isVisible = !it.isNullOrEmpty() }
    }

    open val editorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                // The search key sends the field's text straight to the presenter, without the
                // isQueryValid length check or trimming.
                EditorInfo.IME_ACTION_SEARCH -> {
                    queryView.hideKeyboard()
                    getSearchPresenter().onSearch(v.text())
                    true
                }
                else -> false
            }
        }

    fun initSupportActionBar(displayHomeAsUp: Boolean) {
        // A missing view or a non-Toolbar view gives null, which is logged when logging is enabled
        // and then ignored.
        val toolbar = view?.findViewById<View>(IdRes.toolbar) as? Toolbar
        if (toolbar == null) {
            if (logEnabled) {
                Logger.log(loggerTag, "initSupportActionBar($displayHomeAsUp) was called, but view contain no toolbar!")
            }
            return
        }

        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // The back arrow behaves like the system back press.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    override fun updateFilterIcon(isFilterOn: Boolean) {
        // Shows the filled icon while any filter is on and the configure icon otherwise.
        filterButton.leftDrawable = if (isFilterOn) DrawableRes.ic_filter_on else DrawableRes.ic_configure
    }

    // quick filters

    private fun createSpacer(): View {
        return View(context).apply {
            // Fixed-width, zero-height view used only as a gap between quick-filter buttons.
            layoutParams = ViewGroup.LayoutParams(context.dimensionPixelOffset(DimenRes.margin_half), 0)
        }
    }

    private fun createFilterButton(): CheckableButton {
        // Inflated with no parent, so the button gets default layout params when added to the
        // container.
        return layoutInflater.inflate(LayoutRes.layout_quick_filter_toolbar_button, null) as CheckableButton
    }

    fun renderQuickFilters(filters: List<Triple<String, Int, Boolean>>) {
        // Rebuilds the quick-filter row from scratch on every call.
        quickFilterButtons.clear()
        run { // remove all views
            while(true) {
                // getChildAt returns null once the container is empty, which ends the loop.
                val child = quickFiltersContainer.getChildAt(0) ?: break
                if (child is CheckableButton) {
                    // Detaches the listener first so removed buttons can no longer report toggles.
                    child.setOnCheckedChangeListener(null)
                }
                quickFiltersContainer.removeViewAt(0)
            }
        }

        // The whole scrollable row is hidden when there are no quick filters.
        scrollQuickFiltersContainer.isVisible = filters.isNotEmpty()

        // Each Triple is key, label string resource, initial checked state; spacers go only
        // between buttons, so three filters give five children: button, spacer, button, spacer,
        // button.
        filters.forEachIndexed { index, filter ->
            val key = filter.first
            val labelRes = filter.second
            val isChecked = filter.third

            if (index != 0) {
                quickFiltersContainer.addView(createSpacer())
            }
            createFilterButton().also { button ->
                button.tag = key
                button.setText(labelRes)
                button.setChecked(isChecked, quickFilterListener)
                quickFiltersContainer.addView(button)

                quickFilterButtons.add(button)
            }
        }
    }

    // -- listeners

    @Synchronized
    override fun onLocationChanged(location: Location) {
        // Converts each reported location and passes it to the presenter.
        getSearchPresenter().setUserLocation(DefaultLocation.fromLocation(location))
    }

    /**
     * This fragment's list model is Unit, so there is nothing to apply.
     */
    override fun onModelChanged(model: Unit) {

    }

    private fun openLocationSettings(view: View) {
        // Opens the system location-source settings screen so the user can turn location on.
        context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun requestLocationPermissions() {
        if (activity == null) return
        // The outcome arrives in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSIONS.
        requestPermissions(LocationPermissions.permissions(), REQUEST_LOCATION_PERMISSIONS)
    }

    private fun showLocationPermissionRationale() {
        if (activity == null) return
        val permissions = LocationPermissions.permissions()
        // When the system asks for a rationale, a message is shown whose OK action requests
        // permission; otherwise permission is requested at once.
        if (LocationPermissions.shouldShowRationale(this, *permissions)) {
            showMessage(StringRes.rationale_location_permission, actionLabel = StringRes.ok) { requestLocationPermissions() }
        } else {
            requestLocationPermissions()
        }
    }

    private fun ensureLocationPermission() {
        val permissions = LocationPermissions.permissions()
        if (LocationPermissions.hasPermissions(this, *permissions)) {
            checkLocationSettings()
        } else {
            // The presenter gets the default location first, so search can proceed while
            // permission is pending or refused.
            getSearchPresenter().setUserLocation(DefaultLocation.get())
            showLocationPermissionRationale()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_LOCATION_PERMISSIONS -> {
                // Both outcomes clear shouldShowLocationRationale; a grant continues to the
                // settings check, while a denial shows the rationale again with a retry action.
                if (LocationPermissions.isGranted(permissions, grantResults)) {
                    locationPermissionState.shouldShowLocationRationale = false
                    checkLocationSettings()
                } else {
                    locationPermissionState.shouldShowLocationRationale = false
                    showMessage(StringRes.rationale_location_permission, actionLabel = StringRes.ok) { requestLocationPermissions() }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The controller is never created when onCreate returned early, so every lifecycle call
        // here checks initialisation.
        if (::googleApiPartial.isInitialized) googleApiPartial.onSaveInstanceState(outState)
    }

    open override fun onStart() {
        super.onStart()
        if (::googleApiPartial.isInitialized) googleApiPartial.start()
    }

    open override fun onStop() {
        if (::googleApiPartial.isInitialized) {
            // Location updates are removed while the controller is still running, before it is
            // stopped.
            LocationApi.removeLocationUpdates(googleApiPartial, this)
            googleApiPartial.stop()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancels only the children, so the scope stays usable if the view is created again.
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    private fun handleLocationSettingsResult(result: LocationSettingsResult) {
        val status = result.status
        // SUCCESS starts updates; RESOLUTION_REQUIRED and SETTINGS_CHANGE_UNAVAILABLE fall back to
        // the default location with a message or an error; any other code does nothing.
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> {
                startLocationUpdates()
            }
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                getSearchPresenter().setUserLocation(DefaultLocation.get())
                // The message's OK action opens the system location settings screen.
                showMessage(StringRes.rationale_gps_is_off, actionLabel = StringRes.ok) {
                    openLocationSettings(it)
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                getSearchPresenter().setUserLocation(DefaultLocation.get())
                showError(StringRes.error_cant_get_location)
            }
        }
    }

    private fun startLocationUpdates() {
        // Clears any earlier registration for this listener before registering again.
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        LocationApi.requestLocationUpdates(googleApiPartial, locationRequest, this)
    }

    private fun checkLocationSettings() {
        // Checks the device's location settings against locationRequest and passes the result to
        // handleLocationSettingsResult.
        LocationApi.checkSettings(googleApiPartial, locationSettingsRequest.build(), ::handleLocationSettingsResult)
    }

    override fun disconnectGoogleApi() {
        googleApiPartial.stop()
    }
}
