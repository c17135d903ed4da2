/*
 * Runs the clinic search filter screen: each tap or check change on its widgets is forwarded by
 * view id to the presenter's clinicsFilterDelegate, which redraws the screen by calling back the
 * ClinicsFilterView methods here (the set*Visible, set*Type, show* and state setters). On first
 * creation onCreate hands the filter from the "extra::filter" argument to the delegate and presets
 * a canceled result, so leaving without applying reports cancel. City, subway and direction
 * pickers are separate screens started under request codes, and their results flow back through
 * onActivityResult into the delegate. Applying returns the edited filter as an OK result under the
 * same key and closes the screen, while the nearby toggle first goes through the location
 * permission flow below.
 */
package me.ondoc.patient.ui.screens.search.clinicsnew

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import permissions.LocationPermissions
import filters.ClinicsFilterView
import app.ui.AppSettingsIntents
import searchfeature.R
import citysearch.CitySearchMode
import androidx.core.os.bundleOf
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.data.models.filters.WorkingType
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.subways.SubwaySearchActivity
import coreui.R as CoreR
import app.android.ext.closeScreen
import app.android.ext.resultCanceled
import app.android.ext.resultOk
import app.android.ext.setFragmentResult as setActivityResult
import viewext.setCheckedWithListener
import viewext.setVisible
import presenters.ClinicsFilterPresenter
import dialogs.AgePickerDialog
import stdlib.kotlin.android.ui.widgets.CheckableButton
import viewbinding.bindView
import app.authflow.PresenterViewFragment
import app.ui.base.FragmentFactoryDsl
import app.ui.checkable.CheckableButtonListener

/**
 * Acts as the view, the click listener and the checkable-button listener at once, so every widget
 * registers this same instance and the handlers tell widgets apart only by view id.
 */
class ClinicsFilterFragment : PresenterViewFragment(), ClinicsFilterView, View.OnClickListener,
    CheckableButtonListener {

    /**
     * Request codes for the three picker screens and the permission request; they only need to
     * differ from one another so the result callbacks can route by them.
     */
    companion object {
        private const val CITY_SEARCH = 3456
        private const val SUBWAY_SEARCH = 4567
        private const val DIRECTION_SEARCH = 779
        private const val LOCATION_PERMISSION = 7
    }

    private val layoutRes: Int = R.layout.fragment_filter_clinics_new
    private val titleRes: Int = CoreR.string.filter

    private val patientsAdultsCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_patients_adults)
    val patientsChildrenButton by bindView<Button>(R.id.ffcn_chbtn_patients_children)
    private val patientsChildrenAgeView by bindView<TextView>(R.id.ffcn_tv_patients_children_age)

    private val scheduleWhateverCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_schedule_whatever)
    private val scheduleRoundTheClockCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_schedule_round_the_clock)
    private val scheduleOpenedNowCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_schedule_opened_now)

    private val nearbyClinicsContainer by bindView<ViewGroup>(R.id.ffcn_container_clinics_nearby)
    private val nearbyClinicsSwitch by bindView<SwitchCompat>(R.id.ffcn_switch_clinics_nearby)

    private val cityContainer by bindView<ViewGroup>(R.id.ffcn_container_city)
    private val selectedCityLabel by bindView<TextView>(R.id.ffcn_tv_selected_city)
    private val cityDivider by bindView<View>(R.id.ffcn_divider_city)

    private val subwaysContainer by bindView<ViewGroup>(R.id.ffcn_container_subways)
    private val selectedSubwaysContainer by bindView<ViewGroup>(R.id.ffcn_container_selected_subways)
    private val allSubwaysLabel by bindView<TextView>(R.id.ffcn_tv_all_subways)
    private val subwaysDivider by bindView<View>(R.id.ffcn_divider_subways)

    val directionsContainer by bindView<ViewGroup>(R.id.ffcn_container_directions)
    val selectedDirectionsContainer by bindView<ViewGroup>(R.id.ffcn_container_selected_directions)
    val allDirectionsLabel by bindView<TextView>(R.id.ffcn_tv_all_directions)
    val directionsDivider by bindView<View>(R.id.ffcn_divider_directions)

    val servicesAllCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_services_all)
    private val servicesHomeCallCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_services_home_call)
    val servicesOnlineConsultationCheckableButton by bindView<CheckableButton>(R.id.ffcn_chbtn_services_online_consultation)

    private val applyFilterButton by bindView<View>(R.id.ffcn_btn_apply_filter)
    val resetFilterButton by bindView<View>(R.id.ffcn_btn_reset_filter)

    override val titleResId: Int
        get() = titleRes

    override val layoutResId: Int
        get() = layoutRes

    /**
     * Assigned in initPresenter; because it is lateinit, reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: ClinicsFilterPresenter

    override fun initPresenter() {
        presenter = ClinicsFilterPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound after super.onViewCreated, once the inflated views the bindView
        // properties look up are in place.
        bindClickListeners()
    }

    /**
     * The nearby switch itself gets no listener; the nearby row is driven only through its
     * container's click.
     */
    private fun bindClickListeners() {
        patientsAdultsCheckableButton.setOnCheckedChangeListener(this)
        patientsChildrenButton.setOnClickListener(this)
        patientsChildrenAgeView.setOnClickListener(this)

        scheduleWhateverCheckableButton.setOnCheckedChangeListener(this)
        scheduleRoundTheClockCheckableButton.setOnCheckedChangeListener(this)
        scheduleOpenedNowCheckableButton.setOnCheckedChangeListener(this)

        nearbyClinicsContainer.setOnClickListener(this)
        cityContainer.setOnClickListener(this)

        subwaysContainer.setOnClickListener(this)
        directionsContainer.setOnClickListener(this)

        // The "all" labels get no listener, they are only looked up here
        allSubwaysLabel
        allDirectionsLabel

        servicesAllCheckableButton.setOnCheckedChangeListener(this)
        servicesHomeCallCheckableButton.setOnCheckedChangeListener(this)
        servicesOnlineConsultationCheckableButton.setOnCheckedChangeListener(this)

        applyFilterButton.setOnClickListener(this)
        resetFilterButton.setOnClickListener(this)
    }

    /**
     * Ids not listed here fall through and do nothing. The children button and the children age
     * label share one handler but pass different canClear flags.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ffcn_container_city -> presenter.clinicsFilterDelegate.onGoToCitySearch()
            R.id.ffcn_container_subways -> presenter.clinicsFilterDelegate.onSubwaysClick()
            R.id.ffcn_container_directions -> presenter.clinicsFilterDelegate.onDirectionsClick()
            R.id.ffcn_container_clinics_nearby -> presenter.clinicsFilterDelegate.onNearbyClinicsClick()
            R.id.ffcn_btn_apply_filter -> presenter.clinicsFilterDelegate.onApplyClick()
            R.id.ffcn_btn_reset_filter -> presenter.clinicsFilterDelegate.onResetClick()
            R.id.ffcn_chbtn_patients_children -> onPatientsChildrenClicked(true)
            R.id.ffcn_tv_patients_children_age -> onPatientsChildrenClicked(false)
        }
    }

    /**
     * From the children button (canClear true), an empty age label opens the picker, while a shown
     * age clears the child age to null, so a second tap turns the children option off. From the
     * age label (canClear false) the picker always opens, letting the user change an existing age.
     * The label is empty exactly when setPatientsState received a null age.
     */
    private fun onPatientsChildrenClicked(canClear: Boolean) {
        if (!canClear || patientsChildrenAgeView.text.isEmpty()) {
            showAgeDialog()
        } else {
            presenter.clinicsFilterDelegate.setChildAge(isAdult = false, age = null)
        }
    }

    /**
     * The picker's choices come from the delegate, and a chosen age is stored as a child age with
     * isAdult false.
     */
    private fun showAgeDialog() {
        AgePickerDialog().apply {
            setAges(presenter.clinicsFilterDelegate.getAges())
            setOnAgeSelected { age -> presenter.clinicsFilterDelegate.setChildAge(isAdult = false, age = age) }
            show(childFragmentManager, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // An age picker the system recreated (a rotation) hears the filter again.
        childFragmentManager.fragmentFactory = FragmentFactoryDsl.build {
            factory { AgePickerDialog().apply { setOnAgeSelected { age -> presenter.clinicsFilterDelegate.setChildAge(isAdult = false, age = age) } } }
        }
        // super.onCreate restores child fragments such as a shown AgePickerDialog, so the factory
        // above has to be installed before this call or the restored dialog would be built without
        // it.
        super.onCreate(savedInstanceState)

        // The argument filter is pushed to the delegate only on first creation; on recreation
        // nothing is re-read here. The argument is required, because casting a missing (null)
        // value to the non-null model type throws.
        if (savedInstanceState == null) {
            val args = arguments?.getSerializable("extra::filter") as ClinicsFilterNewModel
            presenter.clinicsFilterDelegate.setFilter(args)
        }

        // Canceled is the default result, replaced only by returnFilterResult.
        setActivityResult(resultCanceled())
    }

    /**
     * These sections are found with findViewById under safe calls, so the method does nothing when
     * the fragment has no view.
     */
    override fun setScheduleVisible(show: Boolean) {
        view?.findViewById<View>(R.id.ffcn_container_schedule)?.setVisible(show)
        view?.findViewById<View>(R.id.ffcn_divider_schedule)?.setVisible(show)
        view?.findViewById<View>(R.id.ffcn_title_schedule)?.setVisible(show)
    }

    override fun setSubwaysVisible(show: Boolean) {
        subwaysContainer.setVisible(show)
        subwaysDivider.setVisible(show)
    }

    override fun setDirectionsVisible(show: Boolean) {
        directionsContainer.setVisible(show)
        directionsDivider.setVisible(show)
    }

    override fun setCityVisible(show: Boolean) {
        cityContainer.setVisible(show)
        cityDivider.setVisible(show)
    }

    override fun setNearbyClinicsVisible(show: Boolean) {
        view?.findViewById<View>(R.id.ffcn_container_clinics_nearby)?.setVisible(show)
        view?.findViewById<View>(R.id.ffcn_divider_clinics_nearby)?.setVisible(show)
    }

    override fun setPatientsVisible(show: Boolean) {
        view?.findViewById<View>(R.id.ffcn_container_patients)?.setVisible(show)
        view?.findViewById<View>(R.id.ffcn_divider_patients)?.setVisible(show)
        view?.findViewById<View>(R.id.ffcn_title_patients)?.setVisible(show)
    }

    /**
     * Each service option is shown per its flag, and the whole section (container, divider, title)
     * stays visible if at least one is. For example, homeCall false and onlineConsultation false
     * hide the entire section, the "all" button included, since it sits inside that container.
     */
    override fun setServicesChecks(homeCall: Boolean, onlineConsultation: Boolean) {
        servicesHomeCallCheckableButton.setVisible(homeCall)
        servicesOnlineConsultationCheckableButton.setVisible(onlineConsultation)

        val containersVisible = homeCall || onlineConsultation

        view?.findViewById<View>(R.id.ffcn_container_services)?.setVisible(containersVisible)
        view?.findViewById<View>(R.id.ffcn_divider_services)?.setVisible(containersVisible)
        view?.findViewById<View>(R.id.ffcn_title_services)?.setVisible(containersVisible)
    }

    /**
     * The picker is given the city and the currently chosen subway pairs; its answer returns to
     * onActivityResult under SUBWAY_SEARCH.
     */
    override fun openSubwaySearch(cityId: Long, subways: List<Pair<Long, String>>) {
        SubwaySearchActivity.open(
            requireActivity(),
            fragment = this,
            cityId = cityId,
            selectedSubways = subways,
            reqCode = SUBWAY_SEARCH,
        )
    }

    override fun openCitySearch() {
        CitySearchActivity.start(requireActivity(), this, CITY_SEARCH, CitySearchMode.NONE)
    }

    /**
     * The direction picker is launched under DIRECTION_SEARCH; its selection returns as id/name
     * pairs in onActivityResult.
     */
    override fun openDirectionsSearch(selectedDirections: List<Long>) {
        MedicalDirectionSearchActivity.MedicalDirectionSearchLauncher
            .launch(requireActivity(), this, DIRECTION_SEARCH)
    }

    /**
     * The filter is put under "extra::filter", the same key onCreate reads, and the screen closes
     * right after setting the OK result.
     */
    override fun returnFilterResult(filter: ClinicsFilterNewModel) {
        setActivityResult(
            resultOk(),
            Intent().putExtras(bundleOf("extra::filter" to filter)),
        )
        closeScreen()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch acts only when the result is OK and data is present, so a canceled picker
        // leaves the filter unchanged. The extras are cast unchecked to the expected pair or
        // triple types, and codes not listed go to the superclass.
        when (requestCode) {
            SUBWAY_SEARCH -> {
                if (resultCode == resultOk() && data != null) {
                    val subways = data.getSerializableExtra("extra::subway")
                            as List<Pair<Long, String>>
                    presenter.clinicsFilterDelegate.setSubways(subways)
                }
            }
            CITY_SEARCH -> {
                if (resultCode == resultOk() && data != null) {
                    // The city arrives as a Triple of Long, String and Int and is passed to the
                    // delegate whole.
                    val city = data.getSerializableExtra("extra::city")
                            as Triple<Long, String, Int>
                    presenter.clinicsFilterDelegate.setCity(city)
                }
            }

            DIRECTION_SEARCH -> {
                if (resultCode == resultOk() && data != null) {
                    val direction = data.getSerializableExtra("extra::direction")
                            as List<Pair<Long, String>>
                    presenter.clinicsFilterDelegate.setDirections(directionIds = direction)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A null age gives a null label text, which the TextView shows as empty; that empty text is
     * what onPatientsChildrenClicked checks. For a non-null age, e.g. 5, the plurals resource is
     * looked up with quantity 5 and the number 5 as its format argument. The children button is
     * marked selected exactly when an age is set.
     */
    override fun setPatientsState(patientIsAdults: Boolean, childPatientAge: Int?) {
        val ageLabel = childPatientAge?.let { resources.getQuantityString(CoreR.plurals.label_filter_experience_equal, it, it) }

        patientsChildrenAgeView.text = ageLabel
        patientsAdultsCheckableButton.setChecked(patientIsAdults, this)
        patientsChildrenButton.isSelected = childPatientAge != null
    }

    /**
     * This only shows or hides the schedule options; which one is checked is set by
     * setScheduleType.
     */
    override fun setScheduleChecks(roundTheClock: Boolean, openNow: Boolean) {
        scheduleRoundTheClockCheckableButton.setVisible(roundTheClock)
        scheduleOpenedNowCheckableButton.setVisible(openNow)
    }

    /**
     * Only the adults button forwards isChecked. Every schedule and service id sends its fixed
     * type to the delegate whenever it is notified, whatever the new checked state.
     */
    override fun onButtonChecked(button: CheckableButton, isChecked: Boolean) {
        when (button.id) {
            R.id.ffcn_chbtn_patients_adults -> presenter.clinicsFilterDelegate.setAdults(isChecked)
            R.id.ffcn_chbtn_schedule_whatever -> presenter.clinicsFilterDelegate.setWorkingType(null)
            R.id.ffcn_chbtn_schedule_round_the_clock -> presenter.clinicsFilterDelegate.setWorkingType(WorkingType.all_day)
            R.id.ffcn_chbtn_schedule_opened_now -> presenter.clinicsFilterDelegate.setWorkingType(WorkingType.now)
            R.id.ffcn_chbtn_services_all -> presenter.clinicsFilterDelegate.setFeatureType(null)
            R.id.ffcn_chbtn_services_home_call -> presenter.clinicsFilterDelegate.setFeatureType(FeatureType.HOUSE_CALL)
            R.id.ffcn_chbtn_services_online_consultation -> presenter.clinicsFilterDelegate.setFeatureType(FeatureType.ONLINE)
        }
    }

    override fun setNearbyClinicsChecked(isNearby: Boolean) {
        nearbyClinicsSwitch.setCheckedWithListener(isNearby, null)
    }

    /**
     * removeAllViews also detaches allSubwaysLabel, so an empty list puts that same view back as
     * the "all" placeholder. A list such as ["A", "B"] instead inflates two item TextViews in that
     * order, with the placeholder left out.
     */
    override fun showSubways(subways: List<String>) {
        selectedSubwaysContainer.removeAllViews()
        if (subways.isEmpty()) {
            selectedSubwaysContainer.addView(allSubwaysLabel)
        } else {
            subways.forEach { subwayName ->
                val view = layoutInflater.inflate(
                    R.layout.item_filter_subways,
                    selectedSubwaysContainer,
                    false
                ) as TextView
                view.text = subwayName
                selectedSubwaysContainer.addView(view)
            }
        }
    }

    /**
     * A null or empty name shows the "all cities" string instead of a blank label.
     */
    override fun showCity(name: String?) {
        if (name.isNullOrEmpty()) {
            selectedCityLabel.setText(CoreR.string.city_all)
        } else {
            selectedCityLabel.text = name
        }
    }

    /**
     * Rebuilt the same way as showSubways and using the same item layout, with allDirectionsLabel
     * as the placeholder for an empty list.
     */
    override fun showDirections(directions: List<String>) {
        selectedDirectionsContainer.removeAllViews()
        if (directions.isEmpty()) {
            selectedDirectionsContainer.addView(allDirectionsLabel)
        } else {
            directions.forEach { directionName ->
                val view = layoutInflater.inflate(
                    R.layout.item_filter_subways,
                    selectedDirectionsContainer,
                    false
                ) as TextView
                view.text = directionName
                selectedDirectionsContainer.addView(view)
            }
        }
    }

    /**
     * The when is an expression, so the compiler requires it to cover every FeatureType value plus
     * null. For example, HOUSE_CALL yields (false, true, false): only the home-call button ends up
     * checked.
     */
    override fun setServiceType(type: FeatureType?) {
        val (allChecked, homeCall, onlineConsultation) = when (type) {
            null -> Triple(true, false, false)
            FeatureType.HOUSE_CALL -> Triple(false, true, false)
            FeatureType.ONLINE -> Triple(false, false, true)
        }
        servicesAllCheckableButton.setChecked(allChecked, this)
        servicesHomeCallCheckableButton.setChecked(homeCall, this)
        servicesOnlineConsultationCheckableButton.setChecked(onlineConsultation, this)
    }

    /**
     * Same scheme as setServiceType: null checks "whatever", all_day checks round-the-clock, and
     * now checks opened-now, each exclusively.
     */
    override fun setScheduleType(type: WorkingType?) {
        val (allOff, dayOnly, nowOnly) = when (type) {
            null -> Triple(true, false, false)
            WorkingType.all_day -> Triple(false, true, false)
            WorkingType.now -> Triple(false, false, true)
        }
        scheduleWhateverCheckableButton.setChecked(allOff, this)
        scheduleRoundTheClockCheckableButton.setChecked(dayOnly, this)
        scheduleOpenedNowCheckableButton.setChecked(nowOnly, this)
    }

    /**
     * Enabling nearby clinics goes through the permission check, and only a granted permission
     * turns it on in the delegate.
     */
    override fun requestNearbyLocation() {
        checkLocationPermission()
    }

    /**
     * On denial the switch is turned back off through the presenter, and a rationale message is
     * shown whose OK action either opens app settings or asks again. Permission results with other
     * request codes go to the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == LOCATION_PERMISSION) {
            if (LocationPermissions.isGranted(permissions, grantResults)) {
                onLocationPermissionGranted()
            } else {
                presenter.setNearbyClinicsSwitch(false)
                showMessage(
                    CoreR.string.rationale_location_permission,
                    actionLabel = CoreR.string.ok,
                    action = { onRationaleOkClicked(permissions, grantResults, it) },
                )
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun onLocationPermissionGranted() {
        presenter.clinicsFilterDelegate.setNearbyEnabled(true)
    }

    private fun onRationaleOkClicked(permissions: Array<String>, grantResults: IntArray, view: View) {
        // Goes to the app-details settings screen when shouldOpenSettings says so; otherwise the
        // runtime request is repeated.
        if (LocationPermissions.shouldOpenSettings(this, permissions, grantResults)) {
            requireActivity().startActivity(AppSettingsIntents.appDetails(requireActivity()))
        } else {
            requestLocationPermission()
        }
    }

    /**
     * With permission already held, nearby is enabled at once and no dialog is shown.
     */
    private fun checkLocationPermission() {
        if (LocationPermissions.hasPermissions(this, *LocationPermissions.permissions())) {
            onLocationPermissionGranted()
        } else {
            requestLocationPermissionWithRationale()
        }
    }

    private fun requestLocationPermissionWithRationale() {
        // Without an attached activity, neither the rationale nor the request can be shown, so the
        // method returns.
        if (activity == null) return
        if (LocationPermissions.shouldShowRationale(this, *LocationPermissions.permissions())) {
            showMessage(
                CoreR.string.rationale_location_permission,
                actionLabel = CoreR.string.ok,
                action = {
                    onRequestRationaleOkClicked(it)
                },
            )
        } else {
            requestLocationPermission()
        }
    }

    private fun onRequestRationaleOkClicked(view: View) {
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        if (activity == null) return
        // The answer comes back to onRequestPermissionsResult under LOCATION_PERMISSION.
        requestPermissions(LocationPermissions.permissions(), LOCATION_PERMISSION)
    }
}
