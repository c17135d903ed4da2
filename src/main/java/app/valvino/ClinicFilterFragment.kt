/*
 * Shows the clinic search filter as a thin view over WelsaVioFilterPresenter. Taps and checks flow
 * through onClick and onButtonChecked to presenter.welsaVioFilterDelegate, and the delegate
 * answers through the WelsaVioFilterView setters, which redraw the widgets. The starting
 * ClinicsFilterModel comes from the arguments under "extra::filter" and is handed to the delegate
 * only on first creation. City and subway picks come back from child activities through
 * onActivityResult, and the nearby option goes through a location-permission flow before the
 * delegate is told to enable it. The finished filter leaves as an OK fragment result.
 */
package app.valvino

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import agepicker.AgePickerDialog
import appsettings.appSettingsIntent
import bindings.bindView
import citysearch.CitySearchMode
import welsavio.WelsaVioFilterPresenterDelegate
import welsavio.WelsaVioFilterView
import dialogs.InfoDialog
import filterresources.R
import me.ondoc.data.models.filters.ClinicSchedule
import me.ondoc.data.models.filters.ClinicsFilterModel
import me.ondoc.patient.ui.screens.search.cities.CitySearchActivity
import me.ondoc.patient.ui.screens.search.subways.SubwaySearchActivity
import app.authflow.PresenterViewFragment
import navigation.closeScreen
import navigation.resultCanceled
import navigation.resultOk
import navigation.setFragmentResult
import permissions.hasPermissions
import permissions.isAllGranted
import permissions.isPermanentlyDenied
import permissions.locationPermissions
import permissions.shouldShowRationale
import stdlib.kotlin.android.ui.widgets.CheckableButton
import utils.bundleOf
import viewextensions.gone
import viewextensions.setCheckedSilently
import app.ui.base.FragmentFactoryDsl
import app.ui.checkable.CheckableButtonListener
import commonresources.R as CommonR

/**
 * Filter screen for clinic search. It forwards every tap to the presenter's delegate and redraws
 * only through the WelsaVioFilterView callbacks, so the widgets never hold state of their own.
 */
class ClinicFilterFragment : fragments.BaseFragment(), WelsaVioFilterView, View.OnClickListener,
    CheckableButtonListener {

    override val layoutResId: Int = R.layout.fragment_filter_clinics
    override val titleResId: Int = CommonR.string.filter

    val patientsAdultsCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_patients_adults)
    val childrenButton: Button by bindView(R.id.ffc_chbtn_patients_children)
    val patientsChildrenAgeView: TextView by bindView(R.id.ffc_tv_patients_children_age)

    val scheduleWhateverCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_schedule_whatever)
    val scheduleRoundTheClockCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_schedule_round_the_clock)
    val scheduleOpenedNowCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_schedule_opened_now)

    val nearbyClinicsContainer: ViewGroup by bindView(R.id.ffc_container_clinics_nearby)
    val nearbyClinicsSwitch: SwitchCompat by bindView(R.id.ffc_switch_clinics_nearby)

    val cityContainer: ViewGroup by bindView(R.id.ffc_container_city)
    val selectedCityLabel: TextView by bindView(R.id.ffc_tv_selected_city)
    val cityDivider: View by bindView(R.id.ffc_divider_city)

    val subwaysContainer: ViewGroup by bindView(R.id.ffc_container_subways)
    val selectedSubwaysContainer: ViewGroup by bindView(R.id.ffc_container_selected_subways)
    val allSubwaysLabel: TextView by bindView(R.id.ffc_tv_all_subways)
    val subwaysDivider: View by bindView(R.id.ffc_divider_subways)

    val servicesHomeCallCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_services_home_call)
    val servicesEmergencyRoomCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_services_emergency_room)

    val chatConsultationContainer: ViewGroup by bindView(R.id.ffc_container_consultation_chat)
    val chatConsultationInfoButton: View by bindView(R.id.ffc_btn_consultation_chat_info)
    val chatConsultationSwitch: SwitchCompat by bindView(R.id.ffc_switch_consultation_chat)

    private val discountContainer: ViewGroup by bindView(R.id.ffc_container_discounts)
    val discountDivider: View by bindView(R.id.ffc_divider_discounts)
    val discountsInfoButton: View by bindView(R.id.ffc_btn_discounts_info)
    val discountsCashbackCheckableButton: CheckableButton by bindView(R.id.ffc_chbtn_discounts_cashback)

    val applyFilterButton: View by bindView(R.id.ffc_btn_apply_filter)

    /**
     * Assigned in initPresenter. onCreate reads it right after super.onCreate, so it must be set
     * by then, or the lateinit access throws.
     */
    override lateinit var presenter: WelsaVioFilterPresenter

    override fun initPresenter() {
        val cityModeArgs = requireArguments()
        // API 33 added the class-typed overload, and older releases fall back to the untyped one.
        // A missing city mode fails at once, with the bundle's contents in the message.
        val cityMode = (if (Build.VERSION.SDK_INT >= 33) {
            cityModeArgs.getParcelable("CITY_SEARCH_MODE", CitySearchMode::class.java)
        } else {
            cityModeArgs.getParcelable<CitySearchMode>("CITY_SEARCH_MODE")
        }) ?: error("No required Parcelable for key: CITY_SEARCH_MODE in the bundle: $cityModeArgs")
        val modeArgs = requireArguments()
        // Reads the mode the same way as the city mode. Both values are needed to build the
        // presenter.
        val mode = (if (Build.VERSION.SDK_INT >= 33) {
            modeArgs.getSerializable("MODE", WelsaVioFilterPresenterDelegate.Mode::class.java)
        } else {
            modeArgs.getSerializable("MODE") as WelsaVioFilterPresenterDelegate.Mode
        }) ?: error("No required Serializab;e for key: MODE in the bundle: $modeArgs")
        presenter = WelsaVioFilterPresenter(cityMode, mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // An age picker the system recreated (a rotation) hears the filter again.
        childFragmentManager.fragmentFactory = FragmentFactoryDsl.build {
            factory { AgePickerDialog().apply { setOnAgeSelectedListener { age -> presenter.welsaVioFilterDelegate.setChildrenAge(age) } } }
        }
        // Must follow the factory assignment, because super.onCreate restores child fragments. A
        // restored AgePickerDialog would otherwise be built without the age listener.
        super.onCreate(savedInstanceState)
        // The argument filter is applied only on first creation. A recreated fragment does not
        // apply it again.
        if (savedInstanceState == null) {
            val filterModel = arguments?.getSerializable("extra::filter") as ClinicsFilterModel
            presenter.welsaVioFilterDelegate.applyFilter(filterModel)
        }
        // Preset to canceled, so leaving the screen without applying reports no filter.
        // returnFilterResult later replaces it with OK.
        setFragmentResult(resultCanceled())
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(CommonR.menu.clear_filter, menu)
    }

    /**
     * Returning true consumes the reset item. Any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == CommonR.id.action_reset_filter) {
            presenter.welsaVioFilterDelegate.resetSelection()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * The fragment is the single listener for both clicks and checks, and both handlers dispatch
     * on the view id. The two switches get no listener: their containers take the taps instead.
     */
    private fun bindListeners() {
        patientsAdultsCheckableButton.setOnCheckedChangeListener(this)
        scheduleWhateverCheckableButton.setOnCheckedChangeListener(this)
        scheduleRoundTheClockCheckableButton.setOnCheckedChangeListener(this)
        scheduleOpenedNowCheckableButton.setOnCheckedChangeListener(this)
        nearbyClinicsContainer.setOnClickListener(this)
        childrenButton.setOnClickListener(this)
        patientsChildrenAgeView.setOnClickListener(this)
        cityContainer.setOnClickListener(this)
        subwaysContainer.setOnClickListener(this)
        // Looks up the label once up front
        allSubwaysLabel
        servicesHomeCallCheckableButton.setOnCheckedChangeListener(this)
        servicesEmergencyRoomCheckableButton.setOnCheckedChangeListener(this)
        chatConsultationContainer.setOnClickListener(this)
        chatConsultationInfoButton.setOnClickListener(this)
        discountsInfoButton.setOnClickListener(this)
        discountsCashbackCheckableButton.setOnCheckedChangeListener(this)
        applyFilterButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ffc_container_clinics_nearby -> presenter.welsaVioFilterDelegate.onNearbyClick()
            R.id.ffc_container_city -> presenter.welsaVioFilterDelegate.onGoToCitySearch()
            R.id.ffc_container_subways -> presenter.welsaVioFilterDelegate.updateSubways()
            // Sends the inverse of the switch's current state. The switch itself changes only when
            // the delegate answers through setChatChecked.
            R.id.ffc_container_consultation_chat -> presenter.welsaVioFilterDelegate.setChat(!chatConsultationSwitch.isChecked)
            R.id.ffc_btn_consultation_chat_info -> showChatConsultationInfo()
            R.id.ffc_btn_discounts_info -> showCashbackInfo()
            R.id.ffc_btn_apply_filter -> presenter.welsaVioFilterDelegate.showFilter()
            // The children button may clear an age that is already set, while tapping the age
            // label always opens the picker.
            R.id.ffc_chbtn_patients_children -> pickPatientAge(canClear = true)
            R.id.ffc_tv_patients_children_age -> pickPatientAge(canClear = false)
        }
    }

    /**
     * Each schedule button sends its own schedule whether it was checked or unchecked. The view's
     * setSchedule then redraws all three so that only one is checked.
     */
    override fun onButtonChecked(button: CheckableButton, isChecked: Boolean) {
        when (button.id) {
            R.id.ffc_chbtn_patients_adults -> presenter.welsaVioFilterDelegate.setWithAdults(isChecked)
            R.id.ffc_chbtn_schedule_whatever -> presenter.welsaVioFilterDelegate.setSchedule(ClinicSchedule.WHATEVER)
            R.id.ffc_chbtn_schedule_round_the_clock -> presenter.welsaVioFilterDelegate.setSchedule(ClinicSchedule.ROUND_THE_CLOCK)
            R.id.ffc_chbtn_schedule_opened_now -> presenter.welsaVioFilterDelegate.setSchedule(ClinicSchedule.OPENED_NOW)
            R.id.ffc_chbtn_services_home_call -> presenter.welsaVioFilterDelegate.setHomeCall(isChecked)
            R.id.ffc_chbtn_services_emergency_room -> presenter.welsaVioFilterDelegate.setEmergencyRoom(isChecked)
            R.id.ffc_chbtn_discounts_cashback -> presenter.welsaVioFilterDelegate.setCashback(isChecked)
        }
    }

    /**
     * Example: with an age of 5 showing and canClear true, the age is cleared to null.
     * setPatientsAdults then empties the label and deselects the children button, so the next tap
     * on that button opens the picker. An empty label always counts as having no age.
     */
    fun pickPatientAge(canClear: Boolean) {
        if (canClear && patientsChildrenAgeView.text.isNotEmpty()) {
            presenter.welsaVioFilterDelegate.setChildrenAge(null)
            return
        }
        // The dialog opens on the delegate's current age and reports a choice straight back to the
        // delegate.
        val ageDialog = AgePickerDialog()
        ageDialog.setAge(presenter.welsaVioFilterDelegate.getAge())
        ageDialog.setOnAgeSelectedListener { age: Int -> presenter.welsaVioFilterDelegate.setChildrenAge(age) }
        ageDialog.show(childFragmentManager, null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Code 7 is the one passed by requestLocationPermission. The flag is cleared on both
        // outcomes.
        if (requestCode == 7) {
            if (!isAllGranted(permissions, grantResults)) {
                state.requestedLocationPermission = false
                showRationaleDialog(CommonR.string.rationale_location_permission, actionRes = CommonR.string.ok) {
                    // A permanent denial can no longer be asked again, so the user is sent to the
                    // app settings. Otherwise the request is repeated.
                    if (isPermanentlyDenied(permissions, grantResults)) {
                        requireActivity().startActivity(appSettingsIntent(requireActivity()))
                    } else {
                        requestLocationPermission()
                    }
                }
            } else {
                state.requestedLocationPermission = false
                // With every location permission granted, the nearby option is turned on at once.
                enableNearbyClinics()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 3456 and 4567 match the codes passed in openCitySearch and openSubwaySearch. A
            // canceled result, or an OK result with no data, leaves the selection unchanged.
            3456 -> {
                if (resultCode == resultOk()) {
                    if (data == null) return
                    // The city arrives as a Triple of Long, String and Int, and is passed to the
                    // delegate as is.
                    val city = data.getSerializableExtra("extra::city") as Triple<Long, String, Int>
                    presenter.welsaVioFilterDelegate.setCity(city)
                }
            }
            4567 -> {
                if (resultCode == resultOk()) {
                    if (data == null) return
                    // Subways arrive as id and name pairs, the same shape that openSubwaySearch
                    // sends out.
                    val subways = data.getSerializableExtra("extra::subway") as List<Pair<Long, String>>
                    presenter.welsaVioFilterDelegate.setSubways(subways)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun enableNearbyClinics() {
        presenter.welsaVioFilterDelegate.setNearby(true)
    }

    /**
     * If the permissions are already held, the nearby option is enabled with no prompt. Otherwise
     * the request path runs.
     */
    fun checkLocationPermission() {
        val permissions = locationPermissions()
        if (hasPermissions(*permissions)) {
            enableNearbyClinics()
        } else {
            requestLocationPermissionWithRationale()
        }
    }

    private fun requestLocationPermissionWithRationale() {
        // A detached fragment can neither show a dialog nor request permissions, so it does
        // nothing.
        if (activity == null) return
        val permissions = locationPermissions()
        // The rationale is shown only when the system asks for one. Its OK action then starts the
        // actual request.
        if (shouldShowRationale(*permissions)) {
            showRationaleDialog(CommonR.string.rationale_location_permission, actionRes = CommonR.string.ok) {
                requestLocationPermission()
            }
        } else {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        if (activity == null) return
        // Uses code 7, which onRequestPermissionsResult checks for.
        requestPermissions(locationPermissions(), 7)
    }

    override fun setPatientsVisible(show: Boolean) {
        // Each of the three rows is looked up in the root view. Without a view, nothing changes.
        val view = view ?: return
        view.findViewById<View>(R.id.ffc_title_patients).isVisible = show
        view.findViewById<View>(R.id.ffc_container_patients).isVisible = show
        view.findViewById<View>(R.id.ffc_divider_patients).isVisible = show
    }

    override fun setScheduleVisible(show: Boolean) {
        val root = view
        if (root != null) {
            root.findViewById<View>(R.id.ffc_title_schedule).isVisible = show
            root.findViewById<View>(R.id.ffc_container_schedule).isVisible = show
            root.findViewById<View>(R.id.ffc_divider_schedule).isVisible = show
        }
        scheduleOpenedNowCheckableButton.gone()
    }

    override fun setNearbyClinicsVisible(show: Boolean) {
        val view = view ?: return
        nearbyClinicsContainer.isVisible = false
        view.findViewById<View>(R.id.ffc_divider_clinics_nearby).isVisible = false
    }

    override fun setCityVisible(show: Boolean) {
        cityContainer.isVisible = show
        cityDivider.isVisible = show
    }

    override fun setSubwaysVisible(show: Boolean) {
        subwaysContainer.isVisible = show
        subwaysDivider.isVisible = show
    }

    /**
     * Example: homeCall true and emergencyRoom false shows the title, container and divider but
     * only the home-call button. When both are false, the whole section is hidden.
     */
    override fun setServicesVisible(homeCall: Boolean, emergencyRoom: Boolean) {
        val view = view ?: return
        val visible = homeCall || emergencyRoom
        view.findViewById<View>(R.id.ffc_title_services).isVisible = visible
        view.findViewById<View>(R.id.ffc_container_services).isVisible = visible
        view.findViewById<View>(R.id.ffc_divider_services).isVisible = visible
        view.findViewById<View>(R.id.ffc_chbtn_services_home_call).isVisible = homeCall
        view.findViewById<View>(R.id.ffc_chbtn_services_emergency_room).isVisible = emergencyRoom
    }

    override fun setChatConsultationVisible(show: Boolean) {
        chatConsultationContainer.isVisible = show
        // The safe call skips the divider when there is no view, but the container is still
        // updated.
        view?.findViewById<View>(R.id.ffc_divider_consultation_chat)?.isVisible = show
    }

    override fun hideDiscounts() {
        discountContainer.isVisible = false
        discountDivider.isVisible = false
    }

    override fun setPatientsAdults(withAdults: Boolean, age: Int?) {
        // The children button stays selected exactly while an age is set.
        childrenButton.isSelected = age != null
        // getQuantityString picks the plural form for the age and formats the same number into it;
        // for example, 3 picks the form for 3 and shows 3. A null age leaves the label empty,
        // which pickPatientAge reads as having no age.
        patientsChildrenAgeView.text = age?.let { resources.getQuantityString(CommonR.plurals.label_filter_experience_equal, it, it) }
        patientsAdultsCheckableButton.setChecked(withAdults, this)
    }

    override fun setSchedule(schedule: ClinicSchedule) {
        // The when has no else branch, so a new ClinicSchedule value needs its own Triple here or
        // this code stops compiling.
        val (whatever, roundTheClock, openedNow) = when (schedule) {
            ClinicSchedule.WHATEVER -> Triple(true, false, false)
            ClinicSchedule.ROUND_THE_CLOCK -> Triple(false, true, false)
            ClinicSchedule.OPENED_NOW -> Triple(false, false, true)
        }

        scheduleWhateverCheckableButton.setChecked(whatever, this)
        scheduleRoundTheClockCheckableButton.setChecked(roundTheClock, this)
        scheduleOpenedNowCheckableButton.setChecked(openedNow, this)
    }

    /**
     * The switches have no change listener of their own. Taps reach the delegate through their
     * containers, so this only redraws.
     */
    override fun setNearbyChecked(isNearby: Boolean) {
        nearbyClinicsSwitch.setCheckedSilently(isNearby, null)
    }

    override fun setChatChecked(withChat: Boolean) {
        chatConsultationSwitch.setCheckedSilently(withChat, null)
    }

    override fun onLocationRequested() {
        checkLocationPermission()
    }

    override fun setHomeCallChecked(withHomeCall: Boolean) {
        servicesHomeCallCheckableButton.setChecked(withHomeCall, this)
    }

    override fun setEmergencyRoomChecked(withEmergencyRoom: Boolean) {
        servicesEmergencyRoomCheckableButton.setChecked(withEmergencyRoom, this)
    }

    override fun setCashbackChecked(withCashback: Boolean) {
        discountsCashbackCheckableButton.setChecked(withCashback, this)
    }

    override fun showCity(name: String?) {
        // A null or empty name shows the all-cities string rather than a blank label.
        if (!name.isNullOrEmpty()) {
            selectedCityLabel.text = name
        } else {
            selectedCityLabel.setText(CommonR.string.city_all)
        }
    }

    override fun showSubways(subways: List<String>) {
        // The list is rebuilt from scratch on every call. Removing all the views also detaches the
        // shared all-subways label, which must have no parent before it can be added again.
        selectedSubwaysContainer.removeAllViews()
        if (subways.isEmpty()) {
            // The same label instance is reused each time instead of a new view.
            selectedSubwaysContainer.addView(allSubwaysLabel)
        } else {
            for (subway in subways) {
                selectedSubwaysContainer.addView(
                    (layoutInflater.inflate(R.layout.item_filter_subways, selectedSubwaysContainer, false) as TextView).apply { text = subway }
                )
            }
        }
    }

    override fun openCitySearch() {
        // Reads the city mode from the arguments again, in the same way as initPresenter.
        val activity = requireActivity()
        val args = requireArguments()
        val mode = (if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("CITY_SEARCH_MODE", CitySearchMode::class.java)
        } else {
            args.getParcelable<CitySearchMode>("CITY_SEARCH_MODE")
        }) ?: error("No required Parcelable for key: CITY_SEARCH_MODE in the bundle: $args")
        // The result returns to onActivityResult under 3456.
        CitySearchActivity.start(activity, this, 3456, mode)
    }

    override fun openSubwaySearch(cityId: Long, subways: List<Pair<Long, String>>) {
        // Passes the current city and selection so the search can start from them. The result
        // returns under 4567.
        SubwaySearchActivity.start(requireActivity(), this, cityId, subways, 4567)
    }

    override fun returnFilterResult(filter: ClinicsFilterModel) {
        // Uses the same "extra::filter" key the input filter came under, and replaces the canceled
        // result preset in onCreate.
        setFragmentResult(resultOk(), bundleOf("extra::filter" to filter))
        closeScreen()
    }

    fun showChatConsultationInfo() {
        // Each info dialog has its own tag in the child fragment manager.
        InfoDialog.newInstance(CommonR.string.title_dialog_clinic_online_info, CommonR.string.message_dialog_clinic_online_info)
            .show(childFragmentManager, "info_dialog_clinic_online_fragment_tag")
    }

    fun showCashbackInfo() {
        InfoDialog.newInstance(CommonR.string.clinic_cashback_10, CommonR.string.message_dialog_clinic_cashback_info)
            .show(childFragmentManager, "info_dialog_cashback_info_fragment_tag")
    }

    companion object
}
