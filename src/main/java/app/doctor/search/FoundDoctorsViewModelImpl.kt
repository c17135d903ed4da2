package app.doctor.search

import booking.flow.reduceMessageEvent
import booking.flow.reduceSlotSelection
import booking.flow.reduceTicketSelection
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.appointment.booking.PickedTime
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.appointment.navigation.toDestination
import app.doctor.schedule.buildDoctorAppointments
import app.doctor.search.SearchItem.DoctorItem.ClinicItem
import app.navigation.destinations.AnalyticsScreens
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import doctor.UpdateDoctorFavoriteStatusUseCase
import doctor.search.domain.DoctorSearchUseCase
import doctor.search.domain.FetchDoctorsUseCase
import doctor.search.domain.PagedSearch
import doctor.search.domain.SearchCache
import doctor.search.domain.SearchDataSource
import doctor.widget.FavoriteStatus
import doctors.FetchDoctorDetailsUseCase
import doctorsearch.DoctorListMode
import eh0.AppointmentType
import favorites.FavoriteEvent
import filters.mapToSecondaryFilterItems
import kotlinx.coroutines.Job
import booking.flow.BookingForm
import java.time.ZonedDateTime
import timeslots.FetchAvailableDates
import timeslots.FetchAvailableTickets
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import logging.log
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorProfileModel
import me.ondoc.platform.config.JsonConfig

/**
 * The found doctors of a search result (`Destination.DoctorSearch.ResultDetails`): the doctor
 * picked, or the doctors of the specialization picked, a page at a time, narrowed by the quick
 * filters' appointment types and by the filters applied on the doctor filter this screen opened.
 * Each doctor's card and clinic lanes are built from the found doctor ([buildDoctorAppointments]):
 * a lane shows the free times the doctor came with on the day chosen, or loads its free days, then
 * the first day's times; a time tapped gives the doctor's services at the clinic and whether the
 * time is still free to the booking reducers (booking.flow), which go on with the booking or open
 * the services' sheet. The module also hands it the server's address (the doctors' photos) and
 * the search mode the fragment resolved (the search list's mode, or a named doctor or query).
 */
class FoundDoctorsViewModelImpl(
    private val jsonConfig: JsonConfig,
    private val destination: Destination.DoctorSearch.ResultDetails,
    listMode: app.doctor.search.model.DoctorListMode,
    searchMode: Any,
    private val baseUrl: network.ApiBaseUrl,
    private val pageSize: Int,
    private val timeZoneProvider: TimeZoneProvider,
    private val navigation: Navigator<Destination>,
    filtersApplied: ItemListener,
    private val fetchDoctorDetails: FetchDoctorDetailsUseCase,
    private val fetchDoctors: FetchDoctorsUseCase,
    private val updateFavoriteStatus: UpdateDoctorFavoriteStatusUseCase,
    private val doctorSearch: DoctorSearchUseCase,
    private val pagedSearch: PagedSearch,
    private val fetchDoctorServices: i20.DoctorServicesFetcher,
    private val searchDataSource: SearchDataSource,
    private val searchCache: SearchCache,
    private val fetchDates: FetchAvailableDates,
    private val fetchTickets: FetchAvailableTickets,
    private val startBooking: StartBookingFromDoctorSearchUseCase,
) : DoctorSearchStore(createInitialState(destination.mode as DoctorListMode, jsonConfig)) {

    /** The doctor or the specialization the search picked (the list and search modes the fragment resolved say the same). */
    private val target: ResultTarget = destination.target as ResultTarget

    override val screenTitle: String = when (target) {
        is ResultTarget.Doctor -> target.name
        is ResultTarget.Group -> target.title
    }

    override val filterBarStatic: FilterBarStaticState =
        FilterBarStaticState(filters.SortOption.entries, true, state.value.miniFilterState.visible)

    private val profiles = mutableMapOf<Long, DoctorProfileModel>()
    private var pageOffset = 0
    private var nextOffset: Int? = null
    private var loadJob: Job? = null

    /** The navigator the booking start's outcome ([reduceMessageEvent]) opens the next step on. */
    val navigator: Navigator<Destination> get() = navigation

    /** Whether this screen opened the booking's next step. */
    var navigatedForward = false
        private set

    fun setNavigatedForward(value: Boolean) {
        navigatedForward = value
    }

    /** Sends [effect] to the screen once. */
    fun showEffect(effect: Effect) = emit(effect)

    // The names the booking reducers (booking.flow) read this view model under.
    val loggerTag: String = "FoundDoctors"
    val tzProvider: TimeZoneProvider get() = timeZoneProvider
    val config: JsonConfig get() = jsonConfig
    val resultDetails: Destination.DoctorSearch.ResultDetails get() = destination

    /** Opens the booking of the time tapped: the booking with its doctor starts, with that service at that clinic and that time. */
    fun openBooking(origin: booking.screen.BookingScreen.Mode.Ticket.Origin.DoctorSearch) = book(
        origin.doctor.id, origin.appointmentType,
        PickedTime(origin.requestData.doctorForm.doctorEntity.id, origin.serviceId, origin.selectedStartTime, origin.selectedEndTime),
    )

    /** The lanes whose free days were asked for since the list last loaded anew. */
    private val laneJobs = mutableMapOf<LaneCoordinates, Job>()

    // Filters applied on a filter this screen opened; one opened from another screen is not taken.
    private var filtersOpened = false

    init {
        viewModelScope.launch {
            filtersApplied.flow().filterNotNull().collect { if (filtersOpened) dispatch(Action.OnFilterEvent(it)) }
        }
        // The server names no list of the languages doctors speak: the filter offers none.
        dispatch(Action.OnLanguagesLoaded(emptyList()))
    }

    override fun dispatch(action: Action) {
        val state = state.value
        when (action) {
            is Action.OnLanguagesLoaded -> {
                mutableState.value = state.withButton(FilterButtonState.Active(false, jsonConfig.mapToSecondaryFilterItems(action.speakingLanguages)))
                load(0)
            }
            is Action.OnFailedToLoadLanguages -> {
                mutableState.value = state.withButton(FilterButtonState.Inactive)
                load(0)
            }
            is ApplyClicked -> {
                val mini = state.miniFilterState
                mutableState.value = state.copy(
                    miniFilterState = mini.copy(
                        options = mini.options.map { if (it.value == action.type) it.copy(isSelected = !it.isSelected) else it },
                    ),
                )
                load(0)
            }
            is Action.OnFilterEvent -> {
                val applied = action.onFilterApplied
                mutableState.value = state.copy(miniFilterState = applied.primaryFiltersListState)
                    .withButton(FilterButtonState.Active(true, applied.secondaryFiltersListState))
                load(0)
            }
            ResetFilters -> {
                mutableState.value = state.copy(miniFilterState = createInitialState(destination.mode, jsonConfig).miniFilterState)
                    .withButton(FilterButtonState.Active(false, jsonConfig.mapToSecondaryFilterItems(emptyList())))
                load(0)
            }
            OpenFilters, OnFilterClicked, OnFilterDismissed -> {
                val secondary = (state.filterBarState.filterButtonState as? FilterButtonState.Active)?.secondaryFiltersListState
                    ?: jsonConfig.mapToSecondaryFilterItems(emptyList())
                filtersOpened = true
                navigation.forwardTo(Destination.DoctorSearch.Filter(destination.mode, state.miniFilterState, secondary))
            }
            RetrySearch -> load(0)
            LoadNextPage, OnListReachEnd -> nextOffset?.takeIf { !state.isLoading }?.let(::load)
            is Action.OnDoctorsLoaded -> {
                // The lanes with no free time on the day chosen load their free days once the list shows them.
                val awaiting = mutableListOf<LaneCoordinates>()
                val mini = state.miniFilterState
                val items = action.doctors.map {
                    it.copy(details = profiles[it.id])
                        .buildDoctorAppointments(jsonConfig, baseUrl, timeZoneProvider.zoneId, mini.date, mini.time, awaiting::add)
                }
                val shown = if (pageOffset == 0) items else (state.listState as? DoctorListState.DoctorsList)?.items.orEmpty() + items
                mutableState.value = state.copy(
                    isLoading = false,
                    listState = if (shown.isEmpty()) DoctorListState.NoDoctorsFound else DoctorListState.DoctorsList(shown),
                )
                awaiting.forEach(::loadDates)
            }
            is Action.OnFailedToLoadDoctors -> {
                log("FoundDoctors", "Doctors not loaded: ${action.cause}")
                mutableState.value = state.copy(isLoading = false, listState = DoctorListState.LoadingError)
            }
            is DoctorDetailsClick -> (laneOf(action.laneCoordinates)?.calendarState as? ClinicItem.CalendarState.Visible)
                ?.let { emit(Effect.ShowDatePicker(action.laneCoordinates, it.availableDates.orEmpty())) }
            is ContactClick -> loadSlot(action.time)
            // A lane's free times came with its doctor, or its free days load as the list shows.
            is CoordinatesSelected -> Unit
            is NearbySelected -> loadDates(action.laneCoordinates)
            is Action.OnAvailableDatesLoaded -> {
                val lane = ClinicItem.TicketsLaneState.DatesLane(
                    action.dates.sorted().map { TimelineItem.DateItem(action.laneCoordinates, it) },
                    ClinicItem.CalendarState.Visible(action.dates),
                    waitingListState(jsonConfig, action.firstDateTime, timeZoneProvider.zoneId),
                )
                mutableState.value = state.withLane(action.laneCoordinates, lane)
                loadTimes(action.laneCoordinates, action.firstDateTime)
            }
            is Action.OnFailedToLoadAvailableDates -> {
                log("FoundDoctors", "Free days not loaded: ${action.cause}")
                mutableState.value = state.withLane(action.laneCoordinates, ClinicItem.TicketsLaneState.ErrorLane)
            }
            is OnAppointmentDateSelected -> loadTimes(action.laneCoordinates, action.date)
            is Action.OnAvailableTicketsLoaded -> {
                val lane = laneOf(action.laneCoordinates) ?: return
                mutableState.value = state.withLane(
                    action.laneCoordinates,
                    ClinicItem.TicketsLaneState.TicketsLane(
                        action.date,
                        action.tickets.map { TimelineItem.TimeItem(action.laneCoordinates, it.startTime, it.dateTime) },
                        lane.calendarState,
                        lane.waitingListState,
                    ),
                )
            }
            is Action.OnFailedToLoadAvailableTickets -> emit(Effect.ShowGeneralError(action.cause))
            is LaneSelected -> loadServices(action.laneCoordinates)
            is OnServiceSelected -> when (val form = action.arguments) {
                is BookingForm.Booking -> book(form.doctor.id, form.selectedType, PickedTime(form.laneCoordinates.clinicId, action.service.serviceId, form.selectedStartTime, form.selectedEndTime))
                is BookingForm.RequestForm -> book(form.doctor.id, form.selectedType, PickedTime(form.clinicModel.id, action.service.serviceId))
            }
            OnBackPressed -> navigation.navigateBack()
            OnViewStarted -> Unit
            MiniFilterClick.Option.Specialization -> {
                val offered = state.miniFilterState.options.filter { it.isVisible }.map { it.value.kind() }.distinct()
                val selected = state.miniFilterState.options.firstOrNull { it.isSelected }?.value?.kind()
                if (offered.isNotEmpty()) emit(Effect.ShowAppointmentTypePicker(selected ?: offered.first(), offered))
            }
            MiniFilterClick.Option.Date, MiniFilterClick.DateChip -> emit(
                Effect.ShowDateToFilterByPicker(app.doctor.schedule.DateTimeUtils.toEpochMillis(state.miniFilterState.date, timeZoneProvider.zoneId)),
            )
            MiniFilterClick.Option.Time, MiniFilterClick.TimeChip -> emit(
                Effect.ShowTimeToFilterByPicker(state.miniFilterState.time, app.doctor.schedule.availableTimeFilters(state.miniFilterState.date)),
            )
            is FilterDateSelected -> {
                mutableState.value = state.copy(miniFilterState = state.miniFilterState.copy(date = doctorsearch.model.DateFilter.Option.Picked(action.date)))
                load(0)
            }
            is OnTicketClickedTime -> {
                mutableState.value = state.copy(miniFilterState = state.miniFilterState.copy(time = action.time))
                load(0)
            }
            is SortSelected -> {
                mutableState.value = state.copy(filterBarState = state.filterBarState.copy(selectedSortOption = action.sortOption))
                load(0)
            }
            is ContactTypeSelected -> {
                mutableState.value = state.copy(filterBarState = state.filterBarState.copy(serviceContactType = action.contactType))
                load(0)
            }
            is Action.OnNextStepResult -> mutableState.value = reduceMessageEvent(state, action)
            is Action.OnDoctorServicesResult -> mutableState.value = reduceSlotSelection(state, action)
            is Action.OnTicketSlotsResult -> mutableState.value = reduceTicketSelection(state, action)
            is FavoriteClick -> {
                val isFavorite = action.item.doctorProfile.doctor.isFavorite != FavoriteStatus.Available.Favorite
                val doctorId = action.item.profileInfo.id
                dispatch(Action.OnDoctorFavoriteStateChanged(FavoriteEvent.DoctorFavoriteEvent(doctorId, isFavorite)))
                viewModelScope.launch {
                    updateFavoriteStatus(doctorId, isFavorite)
                        .onFailure { dispatch(Action.OnFailedToUpdateFavoriteState(action.item, it.message ?: it.toString())) }
                }
            }
            is Action.OnDoctorFavoriteStateChanged -> mutableState.value = state.withFavorite(action.event.doctorId, action.event.isFavorite)
            is Action.OnFailedToUpdateFavoriteState -> {
                mutableState.value = state.withFavorite(action.item.profileInfo.id, action.item.doctorProfile.doctor.isFavorite == FavoriteStatus.Available.Favorite)
                emit(Effect.ShowGeneralError(action.causeMsg))
            }
            DoctorSearchAction.DoctorSearchNavigation.NavigateBack -> navigation.navigateBack()
            else -> log("FoundDoctors", "Unexpected action $action in $state")
        }
    }

    /** Starts the booking of the kind [type] with the doctor [doctorId] (at the [time] tapped, if any): its first step opens. */
    private fun book(doctorId: Long, type: AppointmentType = AppointmentType.Clinic, time: PickedTime? = null) {
        viewModelScope.launch {
            startBooking(WithAppointmentType(type, doctorId, time), ScreenArgs(AnalyticsScreens.of(destination)))
                .onSuccess { dispatch(Action.OnNextStepResult.Success(it.toDestination())) }
                .onFailure { dispatch(Action.OnNextStepResult.Failure(it.message ?: it.toString())) }
        }
    }

    /** The store's kind of appointment of a quick filter's consultation type. */
    private fun app.appointment.AppointmentType.kind(): AppointmentType =
        if (this == app.appointment.AppointmentType.ClinicVisit) AppointmentType.Clinic else AppointmentType.Online

    /** The lane at [coordinates] in the list shown, if it is there. */
    private fun laneOf(coordinates: LaneCoordinates): ClinicItem.TicketsLaneState? =
        (state.value.listState as? DoctorListState.DoctorsList)?.let { runCatching { it.findLane(coordinates).ticketsLaneState }.getOrNull() }

    /** Loads the free days of the lane at [coordinates] (in the quick filter's kind, shown in the device's zone). */
    private fun loadDates(coordinates: LaneCoordinates) {
        laneJobs.remove(coordinates)?.cancel()
        if (laneOf(coordinates) == null) return
        mutableState.value = state.value.withLane(coordinates, ClinicItem.TicketsLaneState.EmptyLane)
        laneJobs[coordinates] = viewModelScope.launch {
            fetchDates.fetchDates(coordinates.doctorId, coordinates.clinicId, state.value.selectedAppointmentType, timeZoneProvider.zoneId)
                .map { dates -> dates.allItems.map { it.startTime } }
                .onSuccess { dates ->
                    if (dates.isEmpty()) mutableState.value = state.value.withLane(coordinates, ClinicItem.TicketsLaneState.ErrorLane)
                    else dispatch(Action.OnAvailableDatesLoaded(coordinates, dates.toSet(), dates.min()))
                }
                .onFailure { dispatch(Action.OnFailedToLoadAvailableDates(coordinates, it.message ?: it.toString())) }
        }
    }

    /** Loads the free times of the lane at [coordinates] on the day of [date]. */
    private fun loadTimes(coordinates: LaneCoordinates, date: ZonedDateTime) {
        val zone = timeZoneProvider.zoneId
        viewModelScope.launch {
            fetchTickets.fetchTickets(coordinates.doctorId, coordinates.clinicId, date.withZoneSameInstant(zone).toLocalDate(), state.value.selectedAppointmentType, zone)
                .onSuccess { dispatch(Action.OnAvailableTicketsLoaded(coordinates, it.allItems, date)) }
                .onFailure { cause ->
                    when (val lane = laneOf(coordinates)) {
                        is ClinicItem.TicketsLaneState.TicketsLane -> dispatch(Action.OnFailedToLoadAvailableTickets(lane, coordinates, cause.message ?: cause.toString()))
                        is ClinicItem.TicketsLaneState.DatesLane -> emit(Effect.ShowGeneralError(cause.message ?: cause.toString()))
                        else -> Unit
                    }
                }
        }
    }

    /**
     * The time [time] tapped: the doctor's services at its clinic and the time if it is still free
     * go to the booking reducers ([booking.flow.reduceTicketSelection]).
     */
    private fun loadSlot(time: TimelineItem.TimeItem) {
        val coordinates = time.laneCoordinates
        val doctor = (state.value.listState as? DoctorListState.DoctorsList)?.items.orEmpty()
            .filterIsInstance<SearchItem.DoctorItem>().firstOrNull { it.profileInfo.id == coordinates.doctorId } ?: return
        val type = state.value.selectedAppointmentType
        val zone = timeZoneProvider.zoneId
        mutableState.value = state.value.copy(isLoading = true)
        viewModelScope.launch {
            val result = runCatching {
                val services = fetchDoctorServices.servicesAt(type, coordinates.doctorId, coordinates.clinicId).getOrThrow()
                val free = fetchTickets.fetchTickets(coordinates.doctorId, coordinates.clinicId, time.startTime.withZoneSameInstant(zone).toLocalDate(), type, zone)
                    .getOrThrow().allItems.filter { it.startTime.isEqual(time.startTime) }
                Action.OnTicketSlotsResult.Success(services, free, doctor, time)
            }
            dispatch(result.getOrElse { Action.OnTicketSlotsResult.Failure(it.message ?: it.toString()) })
        }
    }

    /**
     * "Send a request" on the lane at [coordinates]: the doctor's services at its clinic go to the
     * booking reducers ([booking.flow.reduceSlotSelection]).
     */
    private fun loadServices(coordinates: LaneCoordinates) {
        val doctor = (state.value.listState as? DoctorListState.DoctorsList)?.items.orEmpty()
            .filterIsInstance<SearchItem.DoctorItem>().firstOrNull { it.profileInfo.id == coordinates.doctorId } ?: return
        val type = state.value.selectedAppointmentType
        mutableState.value = state.value.copy(isLoading = true)
        viewModelScope.launch {
            val services = fetchDoctorServices.servicesAt(type, coordinates.doctorId, coordinates.clinicId)
            dispatch(services.fold(
                { Action.OnDoctorServicesResult.Success(it, doctor, type, clinic.ClinicModel2(coordinates.clinicId)) },
                { Action.OnDoctorServicesResult.Failure(it.message ?: it.toString()) },
            ))
        }
    }

    /** Loads the page from [offset]: the first page again replaces the list (the filters' page found before shows at once). */
    private fun load(offset: Int) {
        val params = doctorSearch.params(state.value, timeZoneProvider.zoneId)
        loadJob?.cancel()
        if (offset == 0) laneJobs.values.forEach(Job::cancel).also { laneJobs.clear() }
        if (offset == 0) mutableState.value = state.value.copy(isLoading = true, listState = defaultLanes)
        else mutableState.value = state.value.copy(isLoading = true)
        loadJob = viewModelScope.launch {
            val page = searchCache[params].takeIf { offset == 0 }?.let { Result.success(it) }
                ?: fetchDoctors(offset, pageSize, searchDataSource.scopeOf(target), params, state.value.filterBarState.selectedSortOption)
            page.onSuccess { doctors ->
                if (offset == 0) searchCache[params] = doctors
                doctors.filter { it.id !in profiles }.forEach { doctor ->
                    fetchDoctorDetails(doctor.id).onSuccess { profiles[doctor.id] = it }
                }
                pageOffset = offset
                nextOffset = pagedSearch.nextOffset(offset + doctors.size, doctors.size, pageSize)
                dispatch(Action.OnDoctorsLoaded(searchDataSource.narrow(target, doctors)))
            }.onFailure { dispatch(Action.OnFailedToLoadDoctors(it.message ?: it.toString())) }
        }
    }
}

/** The state with the lane at [coordinates] in [lane]; the same state where the list no longer has it. */
private fun DoctorSearchStore.DoctorSearchState.withLane(coordinates: LaneCoordinates, lane: ClinicItem.TicketsLaneState) =
    (listState as? DoctorSearchStore.DoctorListState.DoctorsList)
        ?.let { list -> runCatching { copy(listState = list.updateTicketsLaneState(coordinates, lane)) }.getOrNull() } ?: this

/** The doctor's services of the kind [type] at the clinic [clinicId], with their prices (none priced: 0). */
private suspend fun i20.DoctorServicesFetcher.servicesAt(type: AppointmentType, doctorId: Long, clinicId: Long) =
    invoke(type, doctorId).map { services ->
        (services as? app.appointment.booking.AppointmentBookingFlowStep.ServiceSelection.Content.Services.ByClinic)?.groups.orEmpty()
            .filter { it.clinic?.id == clinicId }.flatMap { it.services }
            .map { service ->
                val price = service.price as? appointment.Price.Range
                doctors.DoctorOnlineService(service.id, service.name, money.Price.MoneyAmount(price?.from ?: price?.to ?: 0.0, price?.currency.orEmpty()))
            }
    }

private fun DoctorSearchStore.DoctorSearchState.withButton(button: DoctorSearchStore.FilterButtonState) =
    copy(filterBarState = filterBarState.copy(filterButtonState = button))

private fun DoctorSearchStore.DoctorSearchState.withFavorite(doctorId: Long, isFavorite: Boolean): DoctorSearchStore.DoctorSearchState {
    val list = listState as? DoctorSearchStore.DoctorListState.DoctorsList ?: return this
    val status = if (isFavorite) FavoriteStatus.Available.Favorite else FavoriteStatus.Available.Unfavorite
    return copy(listState = list.copy(items = list.items.map { item ->
        if (item is SearchItem.DoctorItem && item.profileInfo.id == doctorId) {
            item.copy(doctorProfile = item.doctorProfile.copy(doctor = item.doctorProfile.doctor.copy(isFavorite = status)))
        } else item
    }))
}
