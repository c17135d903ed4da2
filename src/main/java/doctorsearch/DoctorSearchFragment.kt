/*
 * Shows doctor search results for the destination passed in the fragment arguments and turns most
 * user actions into events dispatched to DoctorSearchStore. The arguments are read lazily into
 * resultDetails, and the Koin viewModel factory maps them to a search mode before the store is
 * created. Views are wired in onViewCreated. Once doOnReady fires, subscribeToViewModel collects
 * slices of the store's state into renderMiniFilter, renderState and the list adapter, and turns
 * one-shot effects into snackbars, pickers and bottom sheets. Those sheets report choices through
 * callbacks that dispatch to the same store, and the factory set in onCreate gives recreated
 * sheets the same callbacks.
 */
package doctorsearch

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.appointment.common.FilterEventsDispatcher
import app.appointment.filter.FilterOption
import app.doctor.model.DoctorInfo.Category.DoctorItemType
import app.format.DateFormatters
import app.doctor.search.ApplyClicked
import app.doctor.search.ContactClick
import app.doctor.search.ContactTypeSelected
import app.doctor.search.CoordinatesSelected
import app.doctor.search.DoctorDetailsClick
import app.doctor.search.DoctorSearchMode
import app.doctor.search.DoctorSearchStore
import app.doctor.search.DoctorSearchStore.Effect
import app.doctor.search.DoctorSearchStore.FilterBarState
import app.doctor.search.DoctorSearchStore.FilterButtonState
import app.doctor.search.FavoriteClick
import app.doctor.search.FilterDateSelected
import app.doctor.search.LaneCoordinates
import app.doctor.search.LaneSelected
import app.doctor.search.MiniFilterClick
import app.doctor.search.NearbySelected
import app.doctor.search.OnAppointmentDateSelected
import app.doctor.search.OnBackPressed
import app.doctor.search.OnFilterClicked
import app.doctor.search.OnFilterDismissed
import app.doctor.search.OnListReachEnd
import app.doctor.search.OnServiceSelected
import app.doctor.search.OnTicketClickedTime
import app.doctor.search.OnViewStarted
import app.doctor.search.SortSelected
import app.doctor.search.calendar.DateValidator
import app.doctor.search.filter.MiniFilterState
import app.doctor.search.model.DateFilter
import app.doctor.search.model.DateSelection.AppointmentTime
import app.doctor.search.model.DoctorListMode
import filters.ServiceContactType
import app.doctor.search.model.SortOption
import app.doctor.search.pickers.doOnReady
import app.doctor.search.pickers.showFilterDatePicker
import app.doctor.search.time.millisecondsAsZonedDateTime
import app.navigation2.Navigator
import app.resources.DrawableRes
import app.ui.NavigationConfig
import app.ui.TimeZoneProvider
import app.ui.applyStyle
import app.ui.base.BaseViewBindingFragment
import app.ui.base.FragmentFactoryDsl
import app.ui.filter.bindFilterButtons
import app.ui.onReachEnd
import app.ui.setup
import app.ui.showIn
import app.ui.view.setVisibleAnimated
import app.ui.view.updateLayoutParams
import appointment.ui.FoundDoctorsAdapter
import bottomsheet.AppointmentTypeBottomSheet
import bottomsheet.ContactTypeSelectBottomSheet
import bottomsheet.SelectServiceWithPriceBottomSheet
import bottomsheet.SortOptionBottomSheet
import bottomsheet.TimeFilterBottomSheet
import bottomsheet.WaitingListBottomSheet
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import doctorsearch.di.LayoutRes
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.doctor.search.databinding.FragmentDoctorSearchBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import uikit.DoctorSearchHelper
import uikit.LocaleProvider
import uikit.StringRes
import uikit.ThemeConfig
import uikit.DrawableRes as UikitDrawableRes

class DoctorSearchFragment :
    BaseViewBindingFragment<FragmentDoctorSearchBinding>(
        layoutId = LayoutRes.fragment_doctor_search,
        vbFactory = FragmentDoctorSearchBinding::bind
    ) {

    /**
     * Read from the arguments on first access and cached afterwards. Accessing it before arguments
     * are attached, or when DESTINATION_KEY is absent, throws instead of yielding null.
     */
    val resultDetails: Destination.DoctorSearch.ResultDetails by lazy {
        val bundle = requireArguments()
        // On API 33 and above the typed getParcelable overload is used. Older releases only have
        // the untyped overload, which is deprecated on newer ones, hence the suppression.
        val parcelable: Destination.DoctorSearch.ResultDetails? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("DESTINATION_KEY", Destination.DoctorSearch.ResultDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("DESTINATION_KEY")
        }
        // Fails with IllegalStateException and includes the bundle contents in the message.
        checkNotNull(parcelable) { "No required Parcelable for key: DESTINATION_KEY in the bundle: $bundle" }
    }

    private val localeProvider: TimeZoneProvider by inject()
    private val searchHelper: DoctorSearchHelper by lazy {
        DoctorSearchHelper(requireContext())
    }
    private val navigator: Navigator<Destination> by inject(qualifier = Destination.navigationQualifier())

    /**
     * The factory lambda supplies the store's constructor parameters. Its mapping from
     * resultDetails decides which search the store runs.
     */
    val viewModel: DoctorSearchStore by viewModel {
        // A listMode that is not a DoctorListMode, including null, falls back to
        // DoctorListMode.Any.All.
        val mode = resultDetails.listMode as? DoctorListMode ?: DoctorListMode.Any.All

        // The plain search and Any modes reuse the mode already carried in resultDetails. The
        // Result.Specific and Result.Named variants build one from their own fields.
        val modeParam = when (mode) {
            is DoctorListMode.Search.Specialization,
            is DoctorListMode.Search.Query,
            is DoctorListMode.Search.Nearby,
            is DoctorListMode.Any.Mode,
            DoctorListMode.Any.All -> requireNotNull(resultDetails.mode)

            is DoctorListMode.Search.Result.Specific -> {
                // Carries the chosen doctor and an optional preselected date, so results open
                // scoped to that single doctor.
                DoctorSearchMode.Specific(
                    doctorId = mode.doctorId,
                    doctorName = mode.displayName,
                    preSelectedDate = mode.date
                )
            }

            is DoctorListMode.Search.Result.Named -> {
                // Rebuilds a text search from the query and specialization alias stored in the
                // Named result.
                DoctorSearchMode.Search(mode.searchQuery, mode.specializationAlias)
            }

            DoctorListMode.Search.Result.Empty,
            is DoctorListMode.Search.Result.Query,
            is DoctorListMode.Search.Result.Nearby -> {
                // These result variants are rejected outright, so opening this screen with one of
                // them crashes when the store is first accessed.
                error("Search specialization mode must not be used with this screen")
            }
        }

        // Koin hands these to the store definition by position: the resolved search mode, the list
        // mode, then the raw destination.
        parametersOf(modeParam, mode, resultDetails)
    }

    /**
     * Each registered builder recreates a bottom sheet with a callback that dispatches its result
     * to the store. This keeps sheets working when the child FragmentManager restores them after
     * recreation.
     */
    private fun registerFragmentResultListeners() {
        val factory = FragmentFactoryDsl.build {
            register<AppointmentTypeBottomSheet> {
                AppointmentTypeBottomSheet { type ->
                    viewModel.dispatch(ApplyClicked(type))
                }
            }
            register<TimeFilterBottomSheet> {
                TimeFilterBottomSheet { time ->
                    viewModel.dispatch(OnTicketClickedTime(time))
                }
            }
            register<SortOptionBottomSheet> {
                SortOptionBottomSheet { sortOption ->
                    viewModel.dispatch(SortSelected(sortOption))
                }
            }
            register<ContactTypeSelectBottomSheet> {
                ContactTypeSelectBottomSheet { contactType ->
                    viewModel.dispatch(ContactTypeSelected(contactType))
                }
            }
            // This sheet is built without a callback because it reports nothing back to the store.
            register<WaitingListBottomSheet> { WaitingListBottomSheet() }
            register<SelectServiceWithPriceBottomSheet> {
                SelectServiceWithPriceBottomSheet { selected, args ->
                    viewModel.dispatch(OnServiceSelected(selected, args))
                }
            }
        }
        // The factory must be installed before super.onCreate, because child fragments are
        // restored during that call and would otherwise be instantiated without these callbacks.
        childFragmentManager.fragmentFactory = factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        registerFragmentResultListeners()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Dispatched on every start, including when the screen returns from the background, not
        // only the first time.
        viewModel.dispatch(OnViewStarted)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the zone and locale used to format slot times. Each callback maps an
        // item interaction to a store event, except two: long click navigates directly and date
        // selection opens a sheet directly.
        val adapter = FoundDoctorsAdapter(
            timeZone = localeProvider.zoneId,
            locale = get<LocaleProvider>().getLocale(),
            onCoordinatesSelected = { viewModel.dispatch(CoordinatesSelected(laneCoordinates = it)) },
            onLocationRequested = { viewModel.dispatch(OnFilterClicked) },
            onNearbySelected = { viewModel.dispatch(NearbySelected(laneCoordinates = it)) },
            onFavoriteClick = { item ->
                if (item.doctorProfile.info.type != DoctorItemType.Default) {
                    // Only items whose type is not Default are logged, together with the search
                    // source from the destination. The favorite event is dispatched in every case.
                    FilterEventsDispatcher.log(
                        "Specialist favorite add",
                        mapOf(
                            "specialist id" to item.doctorProfile.info.id,
                            "source" to resultDetails.source,
                        )
                    )
                }
                viewModel.dispatch(FavoriteClick(item))
            },
            onDoctorLongClick = { doctorItem, _ -> openDoctorProfile(doctorItem.doctorProfile.info.id) },
            onContactClick = { viewModel.dispatch(ContactClick(it)) },
            onDoctorDetailsClick = { viewModel.dispatch(DoctorDetailsClick(it)) },
            onTimeSelected = { coords, time -> viewModel.dispatch(OnAppointmentDateSelected(coords, time)) },
            onLaneSelected = { viewModel.dispatch(LaneSelected(it)) },
            onDateSelected = { doctorId -> showTimePicker(doctorId) }
        )
        setupViews(adapter)
    }

    fun setupViews(adapter: FoundDoctorsAdapter) {
        // The search field here is a read-only entry point. It is not focusable and shows no
        // cursor, and tapping either the field or its layout dispatches OnBackPressed instead of
        // editing in place.
        val vb = viewBinding
        vb.appbarLayout.setup(
            titleRes = StringRes.doctor_feed_search_doctor_title,
            navigationConfig = NavigationConfig(
                onNavigationIconClick = { viewModel.dispatch(OnBackPressed) }
            )
        )
        vb.ivClear.isVisible = false
        vb.progressBar.isVisible = false
        vb.etSearch.isFocusable = false
        vb.etSearch.isCursorVisible = false
        // Prefills the field with the store's current query so the user sees what produced these
        // results.
        vb.etSearch.setText(viewModel.getSearchText())
        vb.etSearch.setOnClickListener { viewModel.dispatch(OnBackPressed) }

        vb.searchLayout.isHintEnabled = false
        vb.etSearch.foreground =
            ContextCompat.getDrawable(requireContext(), UikitDrawableRes.uikit_ripple_rectangle_8dp_corner)
        vb.searchLayout.setOnClickListener { viewModel.dispatch(OnBackPressed) }
        vb.searchLayout.setStartIconDrawable(DrawableRes.ic_search_gray)
        // Aligns the views drawn over the search field with the field's text area.
        vb.searchLayout.doOnLayout { searchLayout ->
            (searchLayout.height - vb.etSearch.height).let { startMargin ->
                vb.ivClear.updateLayoutParams { topMargin = startMargin }
                vb.progressBar.updateLayoutParams { topMargin = startMargin }
                // The margin is the layout height minus the text field height. For example, a 72px
                // layout around a 56px field gives a 16px top margin for all three overlays.
                vb.inputBackground.updateLayoutParams { topMargin = startMargin }
            }
        }

        vb.rvSearchResults.adapter = adapter
        // Reaching the end of the list dispatches OnListReachEnd to the store.
        vb.rvSearchResults.onReachEnd { viewModel.dispatch(OnListReachEnd) }

        vb.includeFilterBar.button.setOnClickListener { viewModel.dispatch(OnFilterClicked) }
        // State collection starts only from the doOnReady callback, so nothing is rendered from
        // the store before then.
        doOnReady(vb) { subscribeToViewModel(adapter) }
        vb.tvSpecialization.setOnClickListener { viewModel.dispatch(MiniFilterClick.Option.Specialization) }
        vb.tvDateOption.setOnClickListener { viewModel.dispatch(MiniFilterClick.Option.Date) }
        vb.tvTimeOption.setOnClickListener { viewModel.dispatch(MiniFilterClick.Option.Time) }
        // The date chip starts selected, while the time chip's selection is set later by
        // renderMiniFilter.
        vb.tvDate.isSelected = true
        vb.tvDate.setOnClickListener { viewModel.dispatch(MiniFilterClick.DateChip) }
        vb.tvTime.setOnClickListener { viewModel.dispatch(MiniFilterClick.TimeChip) }
        // Visibility comes from the store's sortSettings once at setup. Unlike the rest of the
        // bar, it is not collected from state.
        vb.ivSortButton.isVisible = viewModel.sortSettings.isVisible
        vb.ivSortButton.setOnClickListener {
            // The current sort is read from the state value at tap time, so the sheet preselects
            // the option last applied.
            SortOptionBottomSheet.newInstance(
                viewModel.state.value.filterBarState.selectedSortOption,
                viewModel.sortSettings.options
            ) { sortOption ->
                viewModel.dispatch(SortSelected(sortOption))
            }.show(childFragmentManager, null)
        }
        // Both filter buttons share the same dismissal handling. renderState keeps only one of
        // them visible, depending on isCompactFilterButton.
        vb.ivFilterButton.bindFilterButtons(this) { viewModel.dispatch(OnFilterDismissed) }
        vb.ivFilterButtonWithTitle.bindFilterButtons(this) { viewModel.dispatch(OnFilterDismissed) }

        // The mode is read at each tap, so the sheet opens with the contact type chosen last; the
        // button shows only while it is contact-type specific.
        vb.btnAppointmentTypeFilter.setOnClickListener {
            when (val mode = viewModel.state.value.filterBarState.mode) {
                // With all contact types there is nothing to choose, so the tap is ignored.
                ServiceContactType.ContactTypeAll -> Unit
                is ServiceContactType.ContactTypeSpecific -> {
                    // The sheet offers the two specific contact types and preselects the current
                    // one.
                    ContactTypeSelectBottomSheet.newInstance(
                        mode,
                        listOf(
                            ServiceContactType.ContactTypeSpecific.Primary,
                            ServiceContactType.ContactTypeSpecific.Secondary
                        )
                    ) { contactType ->
                        viewModel.dispatch(ContactTypeSelected(contactType))
                    }.show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Every collector runs in the view lifecycle scope, so all of them stop when the view is
     * destroyed. Only the effects job is returned to the caller.
     */
    fun subscribeToViewModel(adapter: FoundDoctorsAdapter): Job {
        val viewBinding = viewBinding
        // The loading indicator follows every state emission without deduplication.
        viewModel.state
            .onEach { searchHelper.setLoading(it.isLoading) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // distinctUntilChanged re-renders a slice only when it differs by equals from the previous
        // one, so unrelated state changes leave these views untouched.
        viewModel.state
            .map { it.miniFilterState }
            .distinctUntilChanged()
            .onEach { renderMiniFilter(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.state
            .map { it.filterBarState }
            .distinctUntilChanged()
            .onEach { renderState(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.state
            .map { it.listState }
            .distinctUntilChanged()
            .onEach {
                // The three list states decide the placeholder and the included filter bar.
                // Results hide both, a loading error shows the filter bar over an empty list, and
                // no results shows the placeholder with its message.
                when (it) {
                    is DoctorSearchStore.DoctorListState.DoctorsList -> {
                        viewBinding.grNoResultsPlaceholder.isVisible = false
                        viewBinding.includeFilterBar.root.isVisible = false
                        adapter.submitList(it.items)
                    }
                    DoctorSearchStore.DoctorListState.LoadingError -> {
                        viewBinding.grNoResultsPlaceholder.isVisible = false
                        viewBinding.includeFilterBar.root.isVisible = true
                        adapter.submitList(emptyList())
                    }
                    DoctorSearchStore.DoctorListState.NoDoctorsFound -> {
                        viewBinding.grNoResultsPlaceholder.isVisible = true
                        viewBinding.tvNoResults.setText(StringRes.we_did_not_find_doctors_for_parameters)
                        viewBinding.includeFilterBar.root.isVisible = false
                        adapter.submitList(emptyList())
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Effects are one-shot UI actions such as messages and pickers. Each is handled when
        // collected, rather than being rendered from state.
        return viewModel.effects.onEach { effect ->
            when (effect) {
                is Effect.ShowGeneralError -> Snackbar.make(
                    viewBinding.root,
                    effect.message,
                    Snackbar.LENGTH_SHORT
                ).applyStyle().show()
                is Effect.ShowDatePicker -> {
                    // Opens the day picker for one doctor lane, limited to the dates the effect
                    // lists.
                    showDatePicker(effect.laneCoordinates, effect.availableDates)
                }
                is Effect.ShowAppointmentTypePicker -> {
                    AppointmentTypeBottomSheet.newInstance(effect.selectedOption, effect.availableOptions) { type ->
                        viewModel.dispatch(ApplyClicked(type))
                    }.show(childFragmentManager, null)
                }
                is Effect.ShowServicePicker -> {
                    SelectServiceWithPriceBottomSheet.newInstance(effect.services, effect.arguments) {
                            service, args ->
                        viewModel.dispatch(OnServiceSelected(service, args))
                    }.show(childFragmentManager, null)
                }
                is Effect.ShowDateToFilterByPicker -> {
                    // The picker returns epoch milliseconds, which are converted to a
                    // ZonedDateTime in the provider's zone before dispatch.
                    showFilterDatePicker(
                        this,
                        get<ThemeConfig>().value,
                        effect.defaultSelectedDayMs,
                    ) { timeMillis ->
                        viewModel.dispatch(
                            FilterDateSelected(millisecondsAsZonedDateTime(timeMillis, localeProvider.zoneId))
                        )
                    }
                }
                // Shown when the chosen slot is no longer free, with a fixed message instead of
                // one from the effect.
                Effect.ShowTicketIsAlreadyTaken -> Snackbar.make(
                    viewBinding.root,
                    getString(StringRes.time_in_use),
                    Snackbar.LENGTH_SHORT
                ).applyStyle().show()
                is Effect.ShowTimeToFilterByPicker -> {
                    // Opens with the current appointment time preselected among the intervals the
                    // effect provides.
                    TimeFilterBottomSheet.newInstance(
                        effect.appointmentTime,
                        effect.availableIntervals,
                    ) { timeInterval ->
                        viewModel.dispatch(OnTicketClickedTime(timeInterval))
                    }.show(childFragmentManager, null)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Renders the bottom filter bar from FilterBarState. Sort icon, filter buttons and contact
     * type button are updated only in the Active case.
     */
    fun renderState(state: FilterBarState) {
        val footerBinding = viewBinding
        // Active shows the bottom bar with an animation together with its shim, Inactive hides it
        // at once, and Unavailable hides it with an animation.
        when (val buttonState = state.filterButtonState) {
            is FilterButtonState.Active -> {
                footerBinding.layoutBottomBar.setVisibleAnimated(true)
                footerBinding.layoutBottomBarShim.isVisible = true
                // The icon shows the active sort. Default maps to a clock, Cheapest to a currency
                // sign and Closest to a near-me arrow.
                footerBinding.ivSortButton.setImageResource(
                    when (state.selectedSortOption) {
                        SortOption.Default -> DrawableRes.ic_clock
                        SortOption.Cheapest -> DrawableRes.ic_currency_rub
                        SortOption.Closest -> UikitDrawableRes.uikit_ic_near_me
                    }
                )
                // Exactly one button style is shown, and the applied-filters dot appears only on
                // that one. For example, with filters applied and a compact button, the compact
                // dot shows and the titled dot stays hidden.
                footerBinding.vFilterIndicator.isVisible =
                    buttonState.hasAppliedFilters && state.isCompactFilterButton
                footerBinding.vFilterIndicatorWithTitle.isVisible =
                    buttonState.hasAppliedFilters && !state.isCompactFilterButton
                footerBinding.ivFilterButton.isVisible = state.isCompactFilterButton
                footerBinding.ivFilterButtonWithTitle.isVisible = !state.isCompactFilterButton
                // The label follows the contact type in state, as does the click listener.
                when (val contactType = state.mode) {
                    // Hidden when every contact type is allowed, matching the click handler that
                    // ignores taps in that case.
                    ServiceContactType.ContactTypeAll -> footerBinding.btnAppointmentTypeFilter.isVisible = false
                    is ServiceContactType.ContactTypeSpecific -> {
                        footerBinding.btnAppointmentTypeFilter.isVisible = true
                        footerBinding.btnAppointmentTypeFilter.setText(
                            when (contactType) {
                                ServiceContactType.ContactTypeSpecific.Primary ->
                                    StringRes.doctor_search_contact_type_primary
                                ServiceContactType.ContactTypeSpecific.Secondary ->
                                    StringRes.doctor_search_contact_type_secondary
                            }
                        )
                    }
                }
            }
            FilterButtonState.Inactive -> {
                footerBinding.layoutBottomBar.isVisible = false
                footerBinding.layoutBottomBarShim.isVisible = false
            }
            FilterButtonState.Unavailable -> {
                footerBinding.layoutBottomBar.setVisibleAnimated(false)
                footerBinding.layoutBottomBarShim.isVisible = false
            }
        }
    }

    /**
     * Applies the chip visibility and selection, the day label and the time-of-day label from the
     * mini filter state. It returns whether the time label update was queued on the view.
     */
    fun renderMiniFilter(miniFilterState: MiniFilterState): Boolean {
        val footerBinding = viewBinding
        val optionViews = mapOf(
            FilterOption.Specialization to footerBinding.tvSpecialization,
            FilterOption.Date to footerBinding.tvDateOption,
            FilterOption.Time to footerBinding.tvTimeOption
        )
        for (option in miniFilterState.chips) {
            // getValue throws NoSuchElementException for a chip type that has no view in this map.
            // Views without a chip in the state keep their previous visibility and selection.
            optionViews.getValue(option.type).apply {
                visibility =
                    if (!option.isVisible) View.GONE
                    else View.VISIBLE
                isSelected = option.isSelected
            }
        }
        // Today and Tomorrow use fixed strings, while a custom day is shown as a short date in the
        // provider's zone.
        when (val date = miniFilterState.day) {
            AppointmentTime.Today -> footerBinding.tvDate.setText(StringRes.today)
            AppointmentTime.Tomorrow -> footerBinding.tvDate.setText(StringRes.tomorrow)
            is AppointmentTime.Custom -> footerBinding.tvDate.text = date.date.format(
                DateFormatters.shortDate(localeProvider.zoneId)
            )
        }
        // The time chip is selected only for a specific time of day, and DateFilter.Any leaves it
        // unselected.
        val timeRes = when (val c = miniFilterState.timeOfDay) {
            DateFilter.Any -> {
                footerBinding.tvTime.isSelected = false
                StringRes.doctor_search_time_any
            }
            is DateFilter.Specific -> {
                footerBinding.tvTime.isSelected = true
                when (c) {
                    DateFilter.Specific.Morning -> StringRes.doctor_search_time_morning
                    DateFilter.Specific.Day -> StringRes.doctor_search_time_day
                    DateFilter.Specific.Evening -> StringRes.doctor_search_time_evening
                    DateFilter.Specific.Night -> StringRes.doctor_search_time_night
                }
            }
        }
        // The text is set in a runnable posted to the view, so it changes on a later pass of the
        // message queue than the selection above.
        return footerBinding.tvTime.post {
            footerBinding.tvTime.setText(timeRes)
        }
    }

    /**
     * Opens the waiting list sheet for the given doctor. Choices made there are not dispatched
     * back, because that sheet has no callback.
     */
    fun showTimePicker(doctorId: Long) {
        val bottomSheet = WaitingListBottomSheet.newInstance(doctorId)
        bottomSheet.show(childFragmentManager, null)
    }

    /**
     * Navigates straight to the doctor's profile without passing through the store.
     */
    fun openDoctorProfile(doctorId: Long) {
        navigator.forwardTo(Destination.DoctorProfile(doctorId))
    }

    fun showDatePicker(
        laneCoordinates: LaneCoordinates,
        availableDates: Set<ZonedDateTime>,
    ) {
        // The validator is built from the available dates and the provider's zone, and limits
        // which days the calendar lets the user pick.
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(StringRes.appointment_request_date)
            .setTheme(get<ThemeConfig>().value)
            .setCalendarConstraints(
                CalendarConstraints.Builder().setValidator(
                    DateValidator(
                        availableDates,
                        localeProvider.zoneId,
                    )
                ).build()
            )
            .build()
            .also { picker ->
                picker.addOnPositiveButtonClickListener { date ->
                    viewModel.dispatch(
                        OnAppointmentDateSelected(
                            laneCoordinates = laneCoordinates,
                            date = millisecondsAsZonedDateTime(
                                date,
                                localeProvider.zoneId
                            )
                        )
                    )
                }
            }
        // Confirming a day dispatches OnAppointmentDateSelected for the same lane that requested
        // the picker, with the picker's milliseconds converted in the provider's zone.
        datePicker.showIn(this)
    }
}
