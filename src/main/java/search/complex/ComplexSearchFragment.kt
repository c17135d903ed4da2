/*
 * Provides a base search-results screen with a read-only query field, a filter button and a row of
 * quick-filter toggles above a list, and passes user actions to a presenter that subclasses
 * supply. A tap on the query field or filter button calls presenter.openQueryInput or openFilters.
 * The presenter answers through showQueryInput, which hands the query to the parent host, or
 * through showFilter, which launches the subclass's filter screen with code 7711; that result
 * returns through onActivityResult to applyFilter. Location runs as a chain: permission check,
 * then a permission request (code 7117) or a device settings check, then updates that feed
 * presenter.onLocationUpdated. The Google API helper is created in onCreate, and the later
 * lifecycle callbacks rely on it.
 */
package search.complex

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import bindings.find
import bindings.findOrNull
import app.ui.checkable.CheckableButtonListener
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import extensions.getDimensionPixelOffset
import app.search.FilterSearchContract
import app.search.FilterSearchView
import focus.bindFocus
import app.authflow.ListViewFragment
import geolocation.DefaultLocation
import geolocation.LocationApi
import googleapi.ClinicSelectionHost
import googleapi.GoogleApiPartial
import logging.Logger
import me.ondoc.data.models.filters.SearchFilterModel
import permissions.LocationPermissions
import recycler.BaseRecyclerAdapter
import recycler.TypedItem
import search.R
import stdlib.kotlin.android.ui.widgets.CheckableButton
import views.applyInsets
import views.hide
import views.setDrawable
import views.setElevation
import views.setMargin
import views.setTextInputType
import core.R as CoreR
import design.R as DesignR
import base.R as BaseR

/**
 * Subclasses provide the presenter, the Google API helper, the filter screen and the way filters
 * are applied; this class wires views, location and lifecycle around them.
 */
abstract class ComplexSearchFragment<PrezenterView : FilterSearchView<in Filter>, Filter : SearchFilterModel, Adapter : BaseRecyclerAdapter<TypedItem, Unit>> : ListViewFragment<TypedItem, Unit, Adapter>(), FilterSearchView<Filter>,
        ClinicSelectionHost, View.OnClickListener, LocationListener {

    /**
     * Layout that inflateFilterButton adds to the filter-button container; it must hold a view
     * with id fcsr_btn_filter, because filterButton is found by that id.
     */
    @LayoutRes open val filterButtonLayoutId: Int = R.layout.partial_filter_button_round

    private val queryView by find<EditText>(R.id.search_et_query)
    private val searchContainer by findOrNull<ViewGroup>(R.id.search_container)
    private val scrollQuickFiltersContainer by find<View>(R.id.fcsr_scroll_quick_filters)
    private val quickFiltersContainer  by find<ViewGroup>(R.id.fcsr_container_quick_filters)
    val filterButton by find<TextView>(R.id.fcsr_btn_filter)

    /**
     * Holds the quick-filter buttons in display order. It is cleared and refilled on each
     * showQuickFilterButtons call.
     */
    val checkedButtons = ArrayList<CheckableButton>(5)

    /**
     * One listener is shared by every quick-filter button, and the button's tag tells which filter
     * changed.
     */
    private val quickFilterListener = object : CheckableButtonListener {
        override fun onButtonChecked(button: CheckableButton, isChecked: Boolean) {
            // The tag is always set to a String in showQuickFilterButtons, which this cast relies on.
            val quickFilterTag = button.tag as String
            setQuickFilterChecked(quickFilterTag, isChecked)
        }
    }

    override fun getLayoutRes() = R.layout.fragment_complex_search_results

    /**
     * Both values are lazy and the settings builder reads locationRequest, so the settings check
     * and the updates use the same request instance.
     */
    private val locationRequest: LocationRequest by lazy { createLocationRequest() }
    private val settingsRequestBuilder: LocationSettingsRequest.Builder by lazy { createSettingsRequestBuilder() }

    /**
     * Set in onCreate; onSaveInstanceState, onStart and onStop use it and would throw if it were
     * still unset.
     */
    private lateinit var googleApiPartial: GoogleApiPartial

    abstract fun createGoogleApiPartial(): GoogleApiPartial

    /**
     * Called only by showFilter with 7711; the result must come back to onActivityResult with that
     * code and the filter under "extra::filter".
     */
    abstract fun startFilterForResult(requestCode: Int, filter: Filter)
    abstract fun applyFilter(filter: Filter)

    abstract override val presenter: FilterSearchContract<*, *>

    /**
     * quickFilterTag is the first element of the triple that showQuickFilterButtons received for
     * that button.
     */
    abstract fun setQuickFilterChecked(quickFilterTag: String, isChecked: Boolean)

    abstract val searchHintResId: Int

    /**
     * Null when the fragment has no parent fragment, and then every call made through it is
     * skipped.
     */
    val parentListener: ComplexSearchHost?
        get() = parentFragment as ComplexSearchHost?

    /** The search the screen shows: its presenter unless a screen names another. */
    open fun getFilterSearchDelegate(): FilterSearchContract<*, *> = presenter

    /**
     * By default this reads getFilterSearchDelegate, so a screen that overrides that delegate also
     * changes the list's data source.
     */
    open fun getListDataSource(): mvp.ListDataSource<TypedItem, *> = getFilterSearchDelegate()

    override val dataSource get() = getListDataSource()

    /**
     * The refresh indicator is turned off before the new items are shown.
     */
    override fun showItems(items: List<TypedItem>) {
        setRefreshState(false, null)
        super.showItems(items)
    }

    fun onDataLoaded(model: Unit) {
        // do nothing by default
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The helper must exist before its onCreate gets the saved state, and before any later
        // lifecycle callback uses it.
        googleApiPartial = createGoogleApiPartial()
        googleApiPartial.onCreate(savedInstanceState)

        setPaddingPending(true)

        // If there are no arguments, or the key is absent, "only my" is false.
        presenter.setOnlyMy(arguments?.getBoolean("extra::is_only_my", false) ?: false)
    }

    /**
     * Only code 7711 with RESULT_OK applies a filter, and a cancelled filter screen changes
     * nothing; every other code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            7711 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val filter = data?.getSerializableExtra("extra::filter") as Filter
                    applyFilter(filter)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun applyFilterDiff(filterDiff: HashMap<String, Any>) = presenter.onFilterDiff(filterDiff)

    /**
     * 7117 is the code requestLocationPermission uses. On a grant the device settings are checked
     * next; on a denial a rationale is shown, and its OK asks again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            7117 -> {
                if (LocationPermissions.isGranted(permissions, grantResults)) {
                    preferences().setLocationPermissionAsked(false)
                    checkLocationSettings()
                } else {
                    preferences().setLocationPermissionAsked(false)
                    showRationale(CoreR.string.rationale_location_permission, actionRes = CoreR.string.ok) { requestLocationPermission() }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        googleApiPartial.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        googleApiPartial.start()
    }

    /**
     * Location updates are removed first, then the helper is stopped, and only then does the
     * superclass stop.
     */
    override fun onStop() {
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        googleApiPartial.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar reads the fragment's view, so it has to run here, once the view exists.
        setupToolbar(true)

        setupViews(view)
        val filterButtonContainer = view.findViewById<ViewGroup>(R.id.fcsr_container_filter_button)
        // The fragment layout must contain this container, or the non-null assertion throws.
        inflateFilterButton(filterButtonContainer!!)

        scrollQuickFiltersContainer.setElevation(DesignR.dimen.elevation_action_bar)

        view.applyInsets()

        // The host is told it is a first run only on a fresh start; after recreation from saved
        // state it gets false.
        parentListener?.setFirstRun(savedInstanceState == null)
    }

    /**
     * The back icon is set whatever displayHomeAsUp is, and the argument only shows up in the log.
     * A tap on the navigation icon goes to the parent's back handling.
     */
    override fun setupToolbar(displayHomeAsUp: Boolean) {
        val toolbar = view?.findViewById<View>(base.R.id.toolbar) as? Toolbar

        if (toolbar == null) {
            if(logEnabled) Logger.log(loggerTag, "initSupportActionBar($displayHomeAsUp) was called, but view contain no toolbar!")
            return
        }

        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            onSearchQueryClicked()
        }
    }

    /**
     * Without permission the presenter is told at once that location is unavailable, before any
     * rationale or permission dialog appears.
     */
    private fun checkLocationPermission() = if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
        checkLocationSettings()
    } else {
        presenter.onLocationUpdated(DefaultLocation.unavailable())
        showPermissionRationaleOrRequest()
    }

    private fun setupViews(view: View) {
        // With no key listener, movement method or focus, the field cannot be edited, so a tap
        // only reaches onClick and opens query input through the presenter.
        queryView.apply {
            keyListener = null
            movementMethod = null
            isFocusable = false
            isFocusableInTouchMode = false
            setHint(searchHintResId)

            setTextInputType(0)
            setOnClickListener(this@ComplexSearchFragment)
        }

        searchContainer?.bindFocus()

        view.findViewById<View>(R.id.search_container)!!.setMargin(CoreR.dimen.margin_default)
        // The clear button is hidden because the field here only shows the query.
        view.findViewById<View>(R.id.search_btn_clear)!!.hide()
    }

    private fun startLocationUpdates() {
        // Removing first keeps this listener from being registered twice when the chain runs
        // again.
        LocationApi.removeLocationUpdates(googleApiPartial, this)
        LocationApi.requestLocationUpdates(googleApiPartial, locationRequest, this)
    }

    /**
     * Each location is wrapped and sent to the presenter; the calls are serialized on this
     * fragment's monitor.
     */
    @Synchronized
    override fun onLocationChanged(location: Location) {
        presenter.onLocationUpdated(DefaultLocation.of(location))
    }

    /**
     * Updates are re-registered only when permission is held. Unlike startLocationUpdates, no
     * settings check or prior removal is done.
     */
    override fun onResumeLocation() {
        super.onResumeLocation()

        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            LocationApi.requestLocationUpdates(googleApiPartial, locationRequest, this)
        }
    }

    override fun disconnectApi() = googleApiPartial.disconnect()

    override fun showWaitingForLocation() = checkLocationPermission()

    override fun hideProgress() = super<ListViewFragment>.hideProgress()
    fun showMessage(@StringRes messageRes: Int) = showMessage(messageRes, null, null, -1, null)

    private fun checkLocationSettings() {
        // Three status codes are handled, and any other code does nothing. Both failure cases
        // report an unavailable location first; one sends the user to the system location
        // settings, and the other shows an error.
        LocationApi.checkSettings(googleApiPartial, settingsRequestBuilder.build()) {
            when (it.status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> startLocationUpdates()

                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    presenter.onLocationUpdated(DefaultLocation.unavailable())
                    showRationale(CoreR.string.rationale_gps_is_off, actionRes = CoreR.string.ok) {
                        // Nothing happens if the fragment is no longer attached to a context.
                        context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }

                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    presenter.onLocationUpdated(DefaultLocation.unavailable())
                    showError(CoreR.string.error_cant_get_location)
                }
            }
        }
    }


    private fun showPermissionRationaleOrRequest() {
        if (activity == null) return

        // When the system asks for a rationale, it is shown first and its OK then makes the
        // request; otherwise the request is made directly.
        if (LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())) {
            showRationale(CoreR.string.rationale_location_permission, actionRes = CoreR.string.ok) { requestLocationPermission() }
        } else {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        if (activity == null) return

        requestPermissions(LocationPermissions.permissions(), 7117)
    }

    override fun showQueryInput(query: String) {
        // The query goes to the parent host, and nothing happens without one.
        parentListener?.onQueryEntered(query)
    }

    /**
     * It is final so the request code stays the one onActivityResult expects.
     */
    final override fun showFilter(filter: Filter) {
        startFilterForResult(7711, filter)
    }

    override fun onClick(v: View) {
        // The query field and the filter button both use this fragment as their click listener;
        // clicks from other ids are ignored.
        when (v.id) {
            R.id.search_et_query -> presenter.openQueryInput()
            R.id.fcsr_btn_filter -> presenter.openFilters()
        }
    }

    override fun showFilterState(isFilterOn: Boolean) {
        filterButton.setDrawable(if (isFilterOn) DesignR.drawable.ic_filter_on else DesignR.drawable.ic_configure)
    }

    override fun showQuery(query: String) {
        queryView.setText(query)
    }

    /**
     * The parent handles back navigation, and the click always counts as handled.
     */
    private fun onSearchQueryClicked(): Boolean {
        parentListener?.handleBackPress()
        return true
    }

    /**
     * Each triple is (tag, text resource, checked). Old children are removed one by one from index
     * 0, and listeners are cleared on buttons so they no longer report. Three filters give button,
     * spacer, button, spacer, button: five views, with three entries in checkedButtons.
     */
    fun showQuickFilterButtons(filters: List<Triple<String, Int, Boolean>>) {
        checkedButtons.clear()

        while (true) {
            val view = quickFiltersContainer.getChildAt(0) ?: break
            (view as? CheckableButton)?.setOnCheckedChangeListener(null)
            quickFiltersContainer.removeViewAt(0)
        }

        // An empty list hides the whole quick-filter row.
        scrollQuickFiltersContainer.visibility = if (filters.isNotEmpty()) View.VISIBLE else View.GONE

        filters.forEachIndexed { i, item ->
            val (tag, stringResId, isChecked) = item

            // Spacers go only between buttons, never before the first one.
            if (i != 0) {
                quickFiltersContainer.addView(createSpacer())
            }
            val button = inflateQuickFilterButton()

            button.tag = tag
            button.setText(stringResId)
            button.bind(isChecked, quickFilterListener)

            quickFiltersContainer.addView(button)

            checkedButtons.add(button)
        }
    }

    private fun inflateQuickFilterButton(): CheckableButton = layoutInflater.inflate(R.layout.layout_quick_filter_toolbar_button, null) as CheckableButton

    /**
     * Makes a gap view that is margin_half wide and has zero height.
     */
    private fun createSpacer(): View {
        return View(context).apply { layoutParams = ViewGroup.LayoutParams(context.getDimensionPixelOffset(CoreR.dimen.margin_half), 0) }
    }

    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            priority = 102
        }
    }

    private fun createSettingsRequestBuilder(): LocationSettingsRequest.Builder {
        return LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
    }

    /**
     * Inflates the layout and attaches it to parent, then routes the button's clicks to onClick;
     * subclasses can override how the button is added.
     */
    open fun inflateFilterButton(parent: ViewGroup) {
        layoutInflater.inflate(filterButtonLayoutId, parent, true)
        filterButton.setOnClickListener(this)
    }

    companion object
}
