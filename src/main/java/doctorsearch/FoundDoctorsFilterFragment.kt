/*
 * Shows the doctor-search filter screen and keeps it in step with a FiltersStore. Each state the
 * store emits redraws the consultation type, date, time, experience, patient age, language and
 * gender sections. Each tap becomes an action dispatched back to the store, and the store is
 * resolved lazily from the Destination parcelable in the fragment arguments. Date, time and age
 * choices open dialogs whose results are dispatched the same way, and a child fragment factory is
 * installed before state restore so recreated dialogs get a callback again. The filters button
 * records the checked labels to analytics before dispatching ApplyFilters.
 */
package doctorsearch

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.analytics.ConsultationType
import app.appointment.AppointmentType
import app.bottomsheet.TimeOfDayBottomSheet
import app.dialog.AgePickerDialog
import app.dialog.DatePickerDialog
import app.doctor.schedule.DateTimeUtils
import app.doctor.schedule.availableTimeFilters
import app.doctor.search.ApplyFilters
import app.doctor.search.ClearFilters
import app.doctor.search.CloseFilters
import app.doctor.search.DoctorFilterStore
import app.doctor.search.FilterAction
import app.doctor.search.FilterChangeAction
import app.doctor.search.FiltersStore
import app.doctor.search.MiniFilterState
import app.doctor.search.SecondaryFilterItem
import app.doctor.search.SecondaryFiltersListState
import app.format.shortDayMonth
import app.resources.DrawableRes
import app.resources.PluralsRes
import app.resources.StringRes
import app.resources.ThemeConfig
import app.resources.ThemeRes
import app.ui.NavigationConfig
import app.ui.TimeZoneProvider
import app.ui.base.BaseViewBindingFragment
import app.ui.base.FragmentFactoryDsl
import app.ui.setup
import com.google.android.material.chip.Chip
import doctorsearch.di.LayoutRes
import doctorsearch.model.AgeFilter
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import doctorsearch.model.ExperienceFilter
import doctorsearch.model.GenderFilter
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.doctor.search.databinding.FragmentDoctorSearchFilterBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The fragment holds no filter state of its own: views show what the store last emitted, and
 * viewModel.state.value is read back only where a dialog or picker needs a preselected value.
 */
internal class FoundDoctorsFilterFragment :
    BaseViewBindingFragment<FragmentDoctorSearchFilterBinding>(
        layoutId = LayoutRes.fragment_doctor_search_filter,
        vbFactory = FragmentDoctorSearchFilterBinding::bind
    ) {
    /**
     * Supplies the zone used to format a picked date and to convert dates to and from the picker's
     * epoch milliseconds, so every one of these conversions uses the same zoneId.
     */
    private val timeZoneProvider: TimeZoneProvider by inject()

    /**
     * Koin resolves a DoctorFilterStore on first access and exposes it as FiltersStore.
     * requireArguments throws if the fragment has no arguments, and checkNotNull throws
     * IllegalStateException when DESTINATION_KEY is missing, so the fragment must be created with
     * that parcelable set.
     */
    private val viewModel: FiltersStore by viewModel<DoctorFilterStore> {
        val bundle = requireArguments()
        // The typed getParcelable overload is only available from API 33 on.
        val destination: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(DESTINATION_KEY, Destination.DoctorSearch.Filter::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(DESTINATION_KEY)
        }
        checkNotNull(destination) {
            "No required Parcelable for key: $DESTINATION_KEY in the bundle: $bundle"
        }
        parametersOf(destination)
    }

    /**
     * This map is built on each use from the current view binding. It is read only from rendering
     * on the main thread, so it needs no locking.
     */
    private val radioButtons get() = run {
        buildSelectedFilters()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, because that call restores child
        // fragments such as an open bottom sheet or age picker. A factory set afterwards would not
        // be used for them.
        registerChildProviders()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        subscribeToViewModel()
    }


    /**
     * Maps each appointment type to its radio button. renderAppointment looks items up with
     * getValue, so an option whose type is not one of these three keys throws
     * NoSuchElementException.
     */
    private fun buildSelectedFilters() = mapOf(
        AppointmentType.ClinicVisit to viewBinding.category1,
        AppointmentType.VideoConsultation to viewBinding.category2,
        AppointmentType.ChatConsultation to viewBinding.category3
    )

    /**
     * Labels are read from the radio buttons currently checked on screen, not from store state.
     * checkedRadioButtonId is -1 when a group has nothing checked, which falls through to the else
     * branch and yields null.
     */
    private fun sendFilterAnalytics() {

        val patientTypeLabel = when (viewBinding.patientTypeOptions.checkedRadioButtonId) {
            viewBinding.patientAgeUnknown.id -> viewBinding.patientAgeUnknown.text
            viewBinding.patientAgeAny.id -> viewBinding.patientAgeAny.text
            viewBinding.patientAgeSelect.id -> viewBinding.patientAgeSelect.text
            else -> null
        }

        val dateLabel = when (viewBinding.dateOptions.checkedRadioButtonId) {
            viewBinding.dateToday.id -> viewBinding.dateToday.text
            viewBinding.dateTomorrow.id -> viewBinding.dateTomorrow.text
            // For a picked date the visible formatted date is logged instead of the radio button's
            // own label.
            viewBinding.dateSelect.id -> viewBinding.doctorSearchDateCount.text
            else -> null
        }

        val timeLabel = when (viewBinding.timeOptions.checkedRadioButtonId) {
            viewBinding.timeAll.id -> viewBinding.timeAll.text
            // For a chosen time of day the visible time label is logged, for example the evening
            // text rather than the select button's text.
            viewBinding.timeSelect.id -> viewBinding.doctorSearchTimeCount.text
            else -> null
        }

        val experienceLabel =
            when (viewBinding.specialistCategoryGroup.checkedRadioButtonId) {
                viewBinding.specialistCategory1.id -> viewBinding.specialistCategory1.text
                viewBinding.specialistCategory2.id -> viewBinding.specialistCategory2.text
                viewBinding.specialistCategory3.id -> viewBinding.specialistCategory3.text
                else -> null
            }


        // String templates turn a null label into the text "null", so an unchecked group is sent
        // as that string rather than being left out of the map.
        val params = mapOf(
            "patient type" to "$patientTypeLabel",
            "date" to "$dateLabel",
            "time" to "$timeLabel",
            "specialist experience" to "$experienceLabel"
        )

        val consultationType =
            when (viewBinding.doctorSearchAppointmentRadioGroup.checkedRadioButtonId) {
                viewBinding.category1.id -> ConsultationType.ClinicVisit
                viewBinding.category2.id -> ConsultationType.VideoConsultation
                viewBinding.category3.id -> ConsultationType.ChatConsultation

                else -> null
            }

        // Consultation type is added as a separate pair after the string map and may be null when
        // no category button is checked.
        Analytics.track(
            "Filter apply",
            params + ("consultation type" to consultationType)
        )
    }

    private fun subscribeToViewModel() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // viewBinding is not touched afterwards. Each emission redraws every section in full.
        // Setting isChecked in the render methods does not fire the click listeners, so rendering
        // does not dispatch actions back to the store.
        viewModel.state
            .onEach { state ->
                renderAppointment(state)
                renderDate(state.primaryFiltersListState)
                renderTime(state.primaryFiltersListState)
                renderExperience(state.secondaryFiltersListState)
                renderAge(state.secondaryFiltersListState)
                renderLanguages(state.secondaryFiltersListState)
                renderGender(state.secondaryFiltersListState)
                // The filters button is enabled only while the store reports canApply.
                viewBinding.applyFilters.isEnabled = state.canApply
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun renderLanguages(state: SecondaryFiltersListState) {
        viewBinding.grLanguagesFilter.isVisible = state.languagesVisible
        viewBinding.languageHolder.apply {
            // All chips are removed and re-inflated on every emission, so the chips and their
            // click handlers always match the latest item list.
            removeAllViews()
            state.items.forEach { item ->
                val materialContext = ContextThemeWrapper(
                    requireContext(),
                    ThemeRes.Theme_Platform_Auth_New
                )

                // attachToRoot is false here, so the chip is added explicitly by addView on the
                // next step.
                val chip = layoutInflater.cloneInContext(materialContext)
                    .inflate(LayoutRes.layout_chip, this, false) as Chip

                addView(chip)
                chip.text = item.language.name
                // Selection is shown through isSelected. A click only dispatches a toggle, and the
                // chip's new look arrives with the next emission.
                chip.isSelected = item.isSelected
                chip.setOnClickListener {
                    onLanguageClicked(item, it)
                }
            }
        }
    }

    private fun renderGender(state: SecondaryFiltersListState) {
        viewBinding.grDoctorGender.isVisible = state.genderVisible
        // The when covers every GenderFilter case and sets exactly one button checked per
        // emission.
        when (state.gender) {
            GenderFilter.First -> {
                viewBinding.gender1.isChecked = true
            }

            GenderFilter.Second -> {
                viewBinding.gender2.isChecked = true
            }

            GenderFilter.Third -> {
                viewBinding.gender3.isChecked = true
            }
        }
    }

    private fun renderExperience(state: SecondaryFiltersListState) {
        viewBinding.grExperienceFilter.isVisible = state.experienceVisible
        // Any maps to specialistCategory1, First to specialistCategory2 and Second to
        // specialistCategory3; the experience click handlers use the same mapping in reverse.
        when (state.experience) {
            ExperienceFilter.Any -> {
                viewBinding.specialistCategory1.isChecked = true
            }

            ExperienceFilter.First -> {
                viewBinding.specialistCategory2.isChecked = true
            }

            ExperienceFilter.Second -> {
                viewBinding.specialistCategory3.isChecked = true
            }
        }
    }

    private fun renderAppointment(state: FiltersStore.FiltersState) {
        // The consultation title and the radio group are shown or hidden together, driven by the
        // primary filter list's visible flag.
        val visibility = if (state.primaryFiltersListState.visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.doctorSearchConsultationTitle.isVisible = visibility == View.VISIBLE
        viewBinding.doctorSearchAppointmentRadioGroup.isVisible = visibility == View.VISIBLE
        // Visibility and checked state of each category button come from the store's option for
        // that type.
        state.options.forEach { item ->
            val selectedFilter = radioButtons.getValue(item.appointmentType)
            selectedFilter.isVisible = item.isVisible
            selectedFilter.isChecked = item.isSelected
        }
    }

    private fun renderTime(state: MiniFilterState) {
        // Any checks timeAll and hides the time label. Any Set value checks timeSelect and shows
        // the matching text, for example Evening shows doctor_search_time_evening.
        when (val value = state.time) {
            AppointmentTime.Any -> {
                viewBinding.timeAll.isChecked = true
                viewBinding.doctorSearchTimeCount.isVisible = false
            }

            is AppointmentTime.Set -> {
                viewBinding.timeSelect.isChecked = true
                viewBinding.doctorSearchTimeCount.isVisible = true
                viewBinding.doctorSearchTimeCount.setText(
                    when (value) {
                        AppointmentTime.Set.Morning -> StringRes.doctor_search_time_morning
                        AppointmentTime.Set.Day -> StringRes.doctor_search_time_day
                        AppointmentTime.Set.Evening -> StringRes.doctor_search_time_evening
                        AppointmentTime.Set.Night -> StringRes.doctor_search_time_night
                    }
                )
            }
        }
    }

    private fun renderDate(state: MiniFilterState) {
        // First and Second check the today and tomorrow buttons and hide the date label. Only a
        // Picked date shows it.
        when (val option = state.date) {
            DateFilter.Option.First -> {
                viewBinding.dateToday.isChecked = true
                viewBinding.doctorSearchDateCount.isVisible = false
            }

            DateFilter.Option.Second -> {
                viewBinding.dateTomorrow.isChecked = true
                viewBinding.doctorSearchDateCount.isVisible = false
            }

            is DateFilter.Option.Picked -> {
                viewBinding.dateSelect.isChecked = true
                viewBinding.doctorSearchDateCount.isVisible = true
                // The picked ZonedDateTime is formatted with the short day-month formatter built
                // for the provider's zone.
                viewBinding.doctorSearchDateCount.text = option.value.format(
                    shortDayMonth(timeZoneProvider.zoneId)
                )
            }
        }
    }

    private fun renderAge(state: SecondaryFiltersListState) {
        viewBinding.grPatientAge.isVisible = state.ageVisible
        // None and Any hide the count label. Only a set age shows it.
        when (val age = state.age) {
            AgeFilter.None -> {
                viewBinding.patientAgeUnknown.isChecked = true
                viewBinding.doctorSearchAgeCount.isVisible = false
            }

            AgeFilter.Any -> {
                viewBinding.patientAgeAny.isChecked = true
                viewBinding.doctorSearchAgeCount.isVisible = false
            }

            is AgeFilter.Set -> {
                viewBinding.patientAgeSelect.isChecked = true
                val ageCount = viewBinding.doctorSearchAgeCount
                ageCount.isVisible = true
                // age.age is both the quantity that selects the plural form and the format
                // argument, so an age of 5 picks the form for 5 and inserts 5 into it.
                ageCount.text = ageCount.resources.getQuantityString(
                    PluralsRes.label_filter_experience_equal,
                    age.age,
                    age.age
                )
            }
        }
    }

    private fun bindClickListeners() {
        // The toolbar's close icon calls onCloseClicked, which dispatches ClearFilters.
        setup(
            viewBinding.appbarLayout,
            StringRes.filter,
            NavigationConfig({ onCloseClicked() }, DrawableRes.ic_close)
        )
        viewBinding.resetButton.setOnClickListener(::onResetClicked)
        viewBinding.applyButton.setOnClickListener(::onApplyClicked)
        viewBinding.category1.setOnClickListener(::onCategoryFirstClicked)
        viewBinding.category2.setOnClickListener(::onCategorySecondClicked)
        viewBinding.category3.setOnClickListener(::onCategoryThirdClicked)
        viewBinding.patientAgeUnknown.setOnClickListener(::onAgeNoneClicked)
        viewBinding.patientAgeAny.setOnClickListener(::onAgeSetClicked)
        viewBinding.patientAgeSelect.setOnClickListener(::onAgeClicked)
        viewBinding.dateToday.setOnClickListener(::onDateFirstOptionClicked)
        viewBinding.dateTomorrow.setOnClickListener(::onDateSecondOptionClicked)
        viewBinding.dateSelect.setOnClickListener(::onDatePickClicked)
        viewBinding.timeAll.setOnClickListener(::onTimeAnyClicked)
        viewBinding.timeSelect.setOnClickListener(::onTimePickClicked)
        viewBinding.gender1.setOnClickListener(::onGenderFirstClicked)
        viewBinding.gender3.setOnClickListener(::onGenderThirdClicked)
        viewBinding.gender2.setOnClickListener(::onGenderSecondClicked)
        viewBinding.specialistCategory1.setOnClickListener(::onExperienceAnyClicked)
        viewBinding.specialistCategory2.setOnClickListener(::onExperienceFirstClicked)
        viewBinding.specialistCategory3.setOnClickListener(::onExperienceSecondClicked)
        // applyFilters goes through onSearchClicked, which logs analytics first. applyButton
        // dispatches ApplyFilters without logging.
        viewBinding.applyFilters.setOnClickListener(::onSearchClicked)
    }

    private fun onSearchClicked(view: View) {
        // Analytics reads the views before the dispatch, so it logs the selections as they stood
        // when the user tapped.
        sendFilterAnalytics()
        viewModel.dispatch(ApplyFilters)
    }

    private fun onCloseClicked() {
        viewModel.dispatch(ClearFilters)
    }

    private fun registerChildProviders() {
        // The child fragment manager uses this factory to create fragments, including when it
        // restores them after recreation. Both dialogs shown on childFragmentManager therefore get
        // their result callbacks back from here.
        childFragmentManager.fragmentFactory = FragmentFactoryDsl.build {
            factories[TimeOfDayBottomSheet::class.java] = {
                TimeOfDayBottomSheet { time ->
                    onTimeSelected(time)
                }
            }
            factory {
                // A restored age picker gets the same callback that onAgeClicked sets, wrapping
                // the chosen value in AgeFilter.Set.
                AgePickerDialog().apply { setOnAgeSelected { value -> viewModel.dispatch(FilterChangeAction.SecondaryValueSelected(AgeFilter.Set(value))) } }
            }
        }
    }

    private fun onTimeSelected(
        time: AppointmentTime
    ) {
        // Used by time sheets that the child fragment manager recreates. onTimePickClicked passes
        // an equivalent lambda directly.
        viewModel.dispatch(FilterAction.ServiceSelected(time))
    }

    private fun onResetClicked(
        view: View
    ) {
        viewModel.dispatch(CloseFilters)
    }

    private fun onApplyClicked(
        view: View
    ) {
        viewModel.dispatch(ApplyFilters)
    }

    private fun onCategoryFirstClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ClinicSelected(AppointmentType.ClinicVisit))
    }

    private fun onCategorySecondClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ClinicSelected(AppointmentType.VideoConsultation))
    }

    private fun onCategoryThirdClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ClinicSelected(AppointmentType.ChatConsultation))
    }

    private fun onAgeNoneClicked(
        view: View
    ) {
        viewModel.dispatch(FilterChangeAction.SecondaryValueSelected(AgeFilter.None))
    }

    private fun onAgeSetClicked(view: View) {
        viewModel.dispatch(FilterChangeAction.SecondaryValueSelected(AgeFilter.Any))
    }

    private fun onAgeClicked(
        view: View
    ) {
        val dialog = AgePickerDialog()
        // The current age is preselected only when one is set. None and Any open the picker with
        // nothing selected.
        val age = viewModel.state.value.secondaryFiltersListState.age
        dialog.selectedAge = if (age is AgeFilter.Set) age.age else null
        dialog.setOnAgeSelected { value ->
            viewModel.dispatch(FilterChangeAction.SecondaryValueSelected(AgeFilter.Set(value)))
        }
        // Shown on childFragmentManager so the factory registered in onCreate can rebuild it with
        // its callback.
        dialog.show(childFragmentManager, null)
    }

    private fun onDateFirstOptionClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ListModeSelected(DateFilter.Option.First))
    }

    private fun onDateSecondOptionClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ListModeSelected(DateFilter.Option.Second))
    }

    private fun onDatePickClicked(
        view: View
    ) {
        // The theme config is fetched from Koin on each click.
        val theme = get<ThemeConfig>().theme
        DatePickerDialog.show(
            this@FoundDoctorsFilterFragment,
            theme,
            DateTimeUtils.toEpochMillis(
                viewModel.state.value.primaryFiltersListState.date,
                timeZoneProvider.zoneId
            )
        ) { millis ->
            val zonedDateTime: ZonedDateTime = DateTimeUtils.millisecondsAsZonedDateTime(
                millis,
                timeZoneProvider.zoneId
            )
            // The chosen millis are converted back with the same zone, and the result is
            // dispatched as a Picked date.
            viewModel.dispatch(FilterAction.ListModeSelected(DateFilter.Option.Picked(zonedDateTime)))
        }
    }

    private fun onTimeAnyClicked(
        view: View
    ) {
        viewModel.dispatch(FilterAction.ServiceSelected(AppointmentTime.Any))
    }

    private fun onTimePickClicked(
        view: View
    ) {
        val timeFilter = viewModel.state.value.primaryFiltersListState
        val date = timeFilter.date
        // The time choices offered depend on the currently selected date through
        // availableTimeFilters, and the current time filter is preselected.
        TimeOfDayBottomSheet.newInstance(
            selected = timeFilter.time,
            available = availableTimeFilters(date),
            onResult = { time ->
                viewModel.dispatch(FilterAction.ServiceSelected(time))
            }
        ).show(childFragmentManager, null)
    }


    private fun onGenderFirstClicked(
        view: View
    ) {
        // Gender taps dispatch SecondaryValueCleared carrying the tapped value. The resulting
        // state comes from the store and is drawn by renderGender.
        viewModel.dispatch(FilterChangeAction.SecondaryValueCleared(GenderFilter.First))
    }

    private fun onGenderThirdClicked(
        view: View
    ) {
        viewModel.dispatch(FilterChangeAction.SecondaryValueCleared(GenderFilter.Third))
    }

    private fun onGenderSecondClicked(
        view: View
    ) {
        viewModel.dispatch(FilterChangeAction.SecondaryValueCleared(GenderFilter.Second))
    }

    private fun onLanguageClicked(
        item: SecondaryFilterItem,
        view: View
    ) {
        // Only the language is passed, and the store does the toggling.
        viewModel.dispatch(FilterChangeAction.SecondaryItemToggled(item.language))
    }

    private fun onExperienceAnyClicked(
        view: View
    ) {
        // Experience taps dispatch SecondaryReset with the tapped value. The new checked button
        // comes back through renderExperience.
        viewModel.dispatch(FilterChangeAction.SecondaryReset(ExperienceFilter.Any))
    }

    private fun onExperienceFirstClicked(
        view: View
    ) {
        viewModel.dispatch(FilterChangeAction.SecondaryReset(ExperienceFilter.First))
    }

    private fun onExperienceSecondClicked(
        view: View
    ) {
        viewModel.dispatch(FilterChangeAction.SecondaryReset(ExperienceFilter.Second))
    }

    companion object {
        /**
         * The Destination parcelable must be stored in the fragment arguments under this key,
         * because the viewModel delegate reads it from there.
         */
        private const val DESTINATION_KEY: String = "DESTINATION_KEY"
    }

}
