/*
 * Drives the time-choosing step of a booking flow: the base class gets an opening state built from
 * the destination's Mode.Flow, and the init block starts loading the first page of free dates.
 * Each request runs in viewModelScope through launchForResult, and its outcome comes back as a
 * ViewEvent through onViewEvent, which the reducer routes to its reduce function. The dates,
 * clinics and tickets requests each keep their running Job in a field, so starting a new one of a
 * kind cancels the older one. The paged lists of dates and hours, the ticket pages per date and
 * the clinics are held in mutable fields that getters and setters expose. Picker sheets go out
 * through an unlimited channel that states() reads. The top-level helpers take the service, its
 * clinic info and zone from the mode by casting it, so any mode other than Mode.Flow throws
 * ClassCastException.
 */
package appointment.booking

import androidx.lifecycle.viewModelScope
import api.ApiBaseUrl
import app.appointment.booking.AppointmentBookingFlow
import kotlin.Unit
import clinicmodel.ClinicModel2
import welsavio.FetchAvailableClinics
import customnav.CustomNavigation
import interactors.CallBackRequestInteractor
import interactors.ClinicStatsInteractor
import interactors.FetchClinicChatRoom
import interactors.UserPermissionsSource
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.logging.Loggable
import app.logging.logUnexpectedState
import app.ui.TimeZoneProvider
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.reduce as reduceOn
import ctabutton.CtaButtonState
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import mvi.LoadResult
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import logging.logError
import logging.logger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode
import me.ondoc.platform.config.JsonConfig
import paging.PagedList
import paging.isLastPage
import paging.loadNext
import paging.toFailure
import app.navigation2.Navigator
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UserAction
import slots.DateItem
import slots.HourItem
import slots.TicketItem
import thirdpartychat.ThirdPartyChatInteractor
import timeslots.DoctorsRepository
import timeslots.FetchAvailableDates
import timeslots.FetchAvailableTickets

/**
 * The doctor's time step of a booking: the days with free time, the free times of the day chosen,
 * and the time chosen handed to the flow, which opens its next step.
 */
internal class SelectTimeViewModelImpl(
    private val destination: Destination.AppointmentBooking.SelectTimeDestination,
    private val navigation: Navigator<Destination>,
    private val flowStepInteractor: AppointmentBookingFlow,
    private val callBackRequestInteractor: CallBackRequestInteractor,
    private val fetchAvailableDates: FetchAvailableDates,
    private val fetchAvailableClinics: FetchAvailableClinics,
    private val fetchAvailableTicketsForTheDay: FetchAvailableTickets,
    private val tzProvider: TimeZoneProvider,
    private val fetchDoctors: DoctorsRepository,
    private val userPermissionsSource: UserPermissionsSource,
    private val clinicStatsInteractor: ClinicStatsInteractor,
    private val fetchClinicChatRoom: FetchClinicChatRoom,
    private val customNavigation: CustomNavigation,
    private val baseUrl: ApiBaseUrl,
    private val jsonConfig: JsonConfig,
    private val thirdPartyChatInteractor: ThirdPartyChatInteractor,
) : AppointmentBookingViewModel(
    initialState = createState(
        apiBaseUrl = baseUrl,
        userPermissionSource = userPermissionsSource,
        destination = destination,
        userSelectedTimezone = tzProvider.currentZoneId(),
    )
), Loggable {

    /**
     * Provides logEnabled and loggerTag for Loggable; the same tag labels the error logged when
     * loading the rest of the dates fails.
     */
    private val logger = logger()

    /** The pages of dates read so far; null until the first page arrives. */
    private var datesPagedList: PagedList<DateItem>? = null

    /**
     * Ticket pages keyed by the date they were read for, empty at start; getPagesByDate returns
     * this very map, so changes made through it change the state kept here.
     */
    private val pagesByDate = mutableMapOf<LocalDate, PagedList<TicketItem>>()

    /**
     * A single lambda, returned by getReducer, that maps each event to the function computing the
     * next state; the first matching branch wins, and an event no branch matches goes to
     * logUnexpectedState.
     */
    private val reducer: (SelectTimeState, ViewEvent) -> SelectTimeState = { state, event ->
        when (event) {
            // Navigating back is done here as a side effect, and the state is returned unchanged.
            UserAction.BackClicked -> {
                navigation.back()
                state
            }
            UserAction.RetryClicked -> reduceRetryClicked(state)
            is UserAction.DateClicked -> reduceDateClicked(state, event)
            is UserAction.TicketClicked -> reduceTicketClicked(state, event)
            is UserAction.TimeZoneSelected -> reduceTimeZoneSelected(state, event)
            is UserAction.ClinicClicked -> reduceClinicClicked(state, event)
            is UserAction.DoctorClicked -> reduceDoctorClicked(state, event)
            is UserAction.ChatClicked -> reduceChatClicked(state, event)
            is UserAction.TicketsScrolled -> reduceTicketsScrolled(state, event)
            is UserAction.DatePickerClicked -> reduceDatePickerClicked(state, event)
            is UserAction.CallbackDateChanged -> reduceCallbackDateChanged(state, event)
            is UserAction.CallbackFromChanged -> reduceCallbackFromChanged(state, event)
            is UserAction.CallbackToChanged -> reduceCallbackToChanged(state, event)
            is ViewEvent.OnDoctorsPageLoaded -> reduceDoctorsPageLoaded(state, event)
            is ViewEvent.OnFirstAvailableDatesPageLoaded -> reduceFirstAvailableDatesPageLoaded(state, event)
            is ViewEvent.OnFailedToLoadFirstAvailableDates -> reduceFailedToLoadFirstAvailableDates(state, event)
            is ViewEvent.OnTicketsPageLoaded -> reduceTicketsPageLoaded(state, event)
            is ViewEvent.OnFailedToLoadFirstAvailableTickets -> reduceFailedToLoadFirstAvailableTickets(state, event)
            is ViewEvent.OnNextTicketsPageLoaded -> reduceNextTicketsPageLoaded(state, event)
            is ViewEvent.OnFailedToLoadDoctors -> reduceFailedToLoadDoctors(state, event)
            is ViewEvent.OnChatRoomLoaded -> reduceChatRoomLoaded(state, event)
            is ViewEvent.OnFailedToLoadChatRoom -> reduceFailedToLoadChatRoom(state, event)
            is ViewEvent.OnAllAvailableDatesLoaded -> reduceAllAvailableDatesLoaded(state, event)
            is ViewEvent.OnFailedToLoadNextPageOfAvailableTickets ->
                reduceFailedToLoadNextPageOfAvailableTickets(state, event)
            is ViewEvent.OnClinicsLoaded -> reduceClinicsLoaded(state, event)
            is ViewEvent.OnFailedToLoadClinics -> reduceFailedToLoadClinics(state, event)
            is ViewEvent.OnCallbackRequestFailure -> reduceCallbackRequestFailure(state, event)
            is ViewEvent.OnCallbackRequestPlaced -> reduceCallbackRequestPlaced(state, event)
            // Object events have no fields, so the same object is passed on to the shared reduce,
            // imported as reduceOn.
            ViewEvent.UiEvent.OnContinueClicked -> reduceOn(state, ViewEvent.UiEvent.OnContinueClicked)
            is ViewEvent.OnNextAvailableDatesPageLoaded -> reduceDateSelected(state, event)
            is ViewEvent.OnNextFlowStepRetrieved -> reduceOn(state, event)
            is ViewEvent.OnFailedToRetrieveNextFlowStep -> reduceOn(state, event)
            is ViewEvent.OnFailedToLoadAllAvailableDates -> reduceOn(state, event)
            is ViewEvent.OnFailedToLoadNextPageOfAvailableDates -> reduceOn(state, event)
            is ViewEvent.ResultEvent -> reduceOn(state, event)
            is ViewEvent.UiEvent.DateTimeClickEvent -> reduceDateClick(state, event)
            ViewEvent.UiEvent.OnPhoneVerified -> reduceSlotSelected(state, ViewEvent.UiEvent.OnPhoneVerified)
            ViewEvent.UiEvent.OnCloseInfoDialogClicked -> reduceZoneToggle(state, ViewEvent.UiEvent.OnCloseInfoDialogClicked)
            ViewEvent.UiEvent.OnCallClicked -> reduceOn(state, ViewEvent.UiEvent.OnCallClicked)
            is ViewEvent.UiEvent.OnClinicSelected -> reduceOn(state, event)
            is ViewEvent.UiEvent.OnFailedToVerifyPhone -> reduceOn(state, event)
            is ViewEvent.OnCallbackNextStepRetrieved -> reduceOn(state, event)
            is ViewEvent.UiEvent.OnDoctorSelected -> reduceOnDoctorSelected(state, event)
            else -> logUnexpectedState(state, event)
        }
    }

    /**
     * The clinics set through setClinics; null until then.
     */
    private var clinics: List<ClinicModel2>? = null

    /**
     * Each job field holds the running request of its kind; a load first cancels the previous one,
     * and because launchForResult rethrows CancellationException, a request cancelled while
     * suspended sends no event.
     */
    private var firstDatesJob: Job? = null
    private var ticketsJob: Job? = null
    private var clinicsJob: Job? = null
    /**
     * Only set and read through setPlaceRequestJob and getPlaceRequestJob here.
     */
    private var placeRequestJob: Job? = null

    /** The flow's mode this screen was opened in. */
    val selectTimeMode: Mode.Flow get() = destination.mode as Mode.Flow

    /** Where the chosen service is given: the clinic, its zone and the doctor. */
    val serviceInfo: SelectService.ClinicDetails.Info get() = selectTimeMode.serviceInfo()

    /**
     * Initializers and init blocks run in declaration order, so the fields above are set but
     * pickers and hoursPagedList below are not yet; keep whatever this call reads synchronously
     * declared above it. The doctor in the opening state is DoctorOption.Fixed, which falls to the
     * null branch of the doctor match, so the first dates are fetched for serviceInfo.doctorId.
     */
    init {
        loadFirstAvailableDates(state.value.serviceBlockState.doctor)
    }

    /**
     * Taken from the logger rather than stored, so it follows the logger's setting.
     */
    override val logEnabled: Boolean
        get() = logger.logEnabled

    override val loggerTag: String
        get() = logger.loggerTag

    /**
     * Returns the same lambda every time, so every event goes through one routing table.
     */
    override fun getReducer(): (SelectTimeState, ViewEvent) -> SelectTimeState =
        reducer

    /** The picker sheets to show, and their hiding once a choice is made, as the screen's scaffold reads them. */
    private val pickers = Channel<LoadResult<AppointmentBookingViewModel.PickerState>>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each value to one collector only, and with an unlimited buffer, values
     * sent before collection starts wait until they are read.
     */
    override fun states(): Flow<LoadResult<AppointmentBookingViewModel.PickerState>> = pickers.receiveAsFlow()

    /** Shows a picker's sheet, or hides it once its choice is made. */
    fun showPicker(effect: mvi.PickerEffect) {
        // trySend on an unlimited channel does not suspend. Any effect other than Show is sent as
        // a Failure carrying a CancellationException, which is how hiding is signalled to the
        // reader.
        pickers.trySend(if (effect is mvi.PickerEffect.Show) LoadResult.Success(effect.picker) else LoadResult.Failure(CancellationException("picked")))
    }

    /** Hands an effect to the screen once. */
    fun emitEffect(effect: ViewEffect) = sendCommand(effect)

    /**
     * Only emits a command to reset the tickets scroll for that index; it changes no state and
     * starts no load.
     */
    fun selectDateAt(dateIndex: Int) {
        emit(AppointmentBookingViewModel.Command.ResetTicketsScroll(dateIndex))
    }

    /**
     * Replaces the kept pages; passing null drops the pages read so far.
     */
    fun setDatesPagedList(datesPagedList: PagedList<DateItem>?) {
        this.datesPagedList = datesPagedList
    }

    fun setClinics(clinics: List<ClinicModel2>?) {
        this.clinics = clinics
    }

    fun setPlaceRequestJob(placeRequestJob: Job?) {
        this.placeRequestJob = placeRequestJob
    }

    /**
     * The hour pages of the chosen day, written by setTicketsPagedList and read by
     * getHoursPagedList; null until set.
     */
    private var hoursPagedList: PagedList<HourItem>? = null

    /**
     * These getters return the collaborators and fields held here as the same instances, with no
     * copies.
     */
    fun getBaseUrl(): ApiBaseUrl =
        baseUrl

    fun getCallBackRequestInteractor(): CallBackRequestInteractor =
        callBackRequestInteractor

    fun getClinicStatsInteractor(): ClinicStatsInteractor {
        return clinicStatsInteractor
    }

    fun getClinics(): List<ClinicModel2>? = clinics

    fun getCustomNavigation(): CustomNavigation =
        customNavigation

    fun getDestination(): Destination.AppointmentBooking.SelectTimeDestination =
        destination

    fun getDatesPagedList(): PagedList<DateItem>? = datesPagedList

    fun getPagesByDate(): MutableMap<LocalDate, PagedList<TicketItem>> {
        return pagesByDate
    }

    fun getFetchClinicChatRoom(): FetchClinicChatRoom = fetchClinicChatRoom

    fun getFetchDoctors(): DoctorsRepository {
        return fetchDoctors
    }

    fun getFlowStepInteractor(): AppointmentBookingFlow {
        return flowStepInteractor
    }

    fun getHoursPagedList(): PagedList<HourItem>? {
        return hoursPagedList
    }

    fun getFetchAvailableClinics(): FetchAvailableClinics {
        return fetchAvailableClinics
    }

    fun getJsonConfig(): JsonConfig = jsonConfig

    fun getNavigator(): Navigator<Destination> = navigation

    fun getThirdPartyChatInteractor() = thirdPartyChatInteractor

    fun getTzProvider(): TimeZoneProvider = tzProvider

    fun getUserPermissionsSource(): UserPermissionsSource = userPermissionsSource

    fun getPlaceRequestJob(): Job? {
        return placeRequestJob
    }

    /**
     * Writes hoursPagedList, the field getHoursPagedList reads.
     */
    fun setTicketsPagedList(list: PagedList<HourItem>?) {
        hoursPagedList = list
    }

    /** Keeps the pages of dates read so far. */
    fun onDatesPageLoaded(pagedList: PagedList<DateItem>) {
        setDatesPagedList(pagedList)
        // With no free day the clinics with free times are asked for: the clinic's block offers them.
        if (pagedList.allItems.isEmpty()) loadClinicsWithFreeTimes()
    }

    /** The clinics that have free times of the service from now, as [ViewEvent.OnClinicsLoaded]. */
    private fun loadClinicsWithFreeTimes() {
        // Cancels the previous clinics request, so only the latest one can dispatch a result.
        clinicsJob?.run { this.cancel() }

        // Asks from the current moment in the provider's zone, for the service's clinic, with no
        // services, no selection and no clinic state; each clinic in a successful result is mapped
        // to ClinicModel2 before the event is built.
        clinicsJob = launchForResult(
        fetch = {
            fetchAvailableClinics.getAvailableClinics(
                clinicId = serviceInfo.clinic.id,
                datetime = java.time.ZonedDateTime.now(tzProvider.zoneId),
                clinicDatetimeState = null,
                servicesIds = emptyList(),
                conditionAppointmentTag = null,
                userSelectedAppointmentType = appointmentType,
                userSelection = null,
            )
        },
        mapSuccess = { clinics -> ViewEvent.OnClinicsLoaded(clinics.map { it.toClinicModel2() }) },
        mapFailure = { cause -> ViewEvent.OnFailedToLoadClinics(cause.toFailure()) },
    )
    }

    /**
     * Looked up in the step outputs registry on every access, so each request uses the type the
     * registry holds at that moment.
     */
    private val appointmentType get() = selectTimeMode.stepOutputsRegistry.requireOutput(SelectAppointmentType).appointmentType

    /**
     * Loads the first page of tickets for one day and dispatches it tagged with that day, or
     * dispatches the failure.
     */
    fun loadAvailableTickets(
        selectedDoctor: DoctorOption,
        start: LocalDate,
        zoneId: ZoneId,
    ) {
        // Cancels any tickets request still running, so a page for a date tapped earlier cannot
        // arrive after the one for a later tap.
        ticketsJob?.run { this.cancel() }

        // fetchedFor carries start with the page, so the reducer can tell which day the page
        // belongs to even when several days were tapped.
        ticketsJob = launchForResult(
            fetch = {
                val doctorId = when (selectedDoctor) {
                    // NoDoctor, and any option that no branch matches, gives null, and a null id
                    // from any branch falls back to the service's doctor. For example, NoDoctor
                    // sends serviceInfo.doctorId, while a ChosenDoctor sends its own id.
                    Doctor.Choice.NoDoctor -> null
                    is Doctor.Choice.ChosenDoctor -> selectedDoctor.doctor().id
                    is Doctor.Preselected -> selectedDoctor.preselectedDoctor().id
                    is DoctorOption.Pickable.ChosenDoctor -> selectedDoctor.doctor.id
                    else -> null
                } ?: serviceInfo.doctorId
                fetchAvailableTicketsForTheDay.fetchTickets(
                    doctorId = doctorId,
                    clinicId = serviceInfo.clinic.id,
                    date = start,
                    appointmentType = appointmentType,
                    zoneId = zoneId,
                )
            },
            mapSuccess = { page -> ViewEvent.OnTicketsPageLoaded(pagedList = page, fetchedFor = start) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableTickets(cause.toFailure()) },
        )
    }

    /**
     * Loads the first page of free dates for the doctor resolved as in loadAvailableTickets and
     * dispatches it or the failure.
     */
    fun loadFirstAvailableDates(selectedDoctor: DoctorOption) {
        firstDatesJob?.run { this.cancel() }

        // The zone is read from state.value when the coroutine runs, not when this method is
        // called, so a zone changed in between is the one sent.
        firstDatesJob = launchForResult(
            fetch = {
                val doctorId = when (selectedDoctor) {
                    // The same resolution as in loadAvailableTickets: options with no id of their
                    // own fall back to serviceInfo.doctorId.
                    Doctor.Choice.NoDoctor -> null
                    is Doctor.Choice.ChosenDoctor -> selectedDoctor.doctor().id
                    is Doctor.Preselected -> selectedDoctor.preselectedDoctor().id
                    is DoctorOption.Pickable.ChosenDoctor -> selectedDoctor.doctor.id
                    else -> null
                } ?: serviceInfo.doctorId
                fetchAvailableDates.fetchDates(
                    doctorId = doctorId,
                    clinicId = serviceInfo.clinic.id,
                    appointmentType = appointmentType,
                    zoneId = state.value.ticketsBlockState.timeZone.zoneId,
                )
            },
            mapSuccess = { page -> ViewEvent.OnFirstAvailableDatesPageLoaded(pagedList = page) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableDates(cause.toFailure()) },
        )
    }

    /**
     * Reads the remaining date pages into the given list, then dispatches
     * OnAllAvailableDatesLoaded or the failure. The returned Job is not kept by this class, so
     * cancelling it is up to the caller.
     */
    fun loadTheRestOfAvailableDates(datesPagedList: PagedList<DateItem>): Job =
        viewModelScope.launch {
            // Requests pages until the last one arrives or a request fails.
            channelFlow<Unit> {
                // Each pass asks the same list for its next page. If the first page is already
                // read and the third is the last, the loop runs twice: page two continues, and
                // page three closes the flow.
                while (true) {
                    datesPagedList.loadNext()
                        .onSuccess { page ->
                            if (page.isLastPage()) {
                                // Closing with no cause completes the flow normally, so
                                // onCompletion receives null.
                                close()
                                return@channelFlow
                            }
                        }
                        .onFailure { cause ->
                            close(cause)
                            // Closing with the failure makes onCompletion receive that cause and
                            // dispatch the failure event.
                            return@channelFlow
                        }
                }
            }
                .onCompletion { cause ->
                    dispatch(
                        if (cause == null) {
                            // The same list object is dispatched, now holding every page read.
                            ViewEvent.OnAllAvailableDatesLoaded(datesPagedList)
                        } else {
                            // The failure is logged before the failure event is built and
                            // dispatched.
                            logError(
                                tag = loggerTag,
                                throwable = cause,
                                message = "Failed to load hours page",
                            )
                            ViewEvent.OnFailedToLoadAllAvailableDates(cause.toFailure())
                        }
                    )
                }
                .collect()
        }

    /**
     * Runs [fetch] after the current event is reduced and gives its success or failure, mapped, to
     * the screen's events.
     */
    fun <T> launchForResult(
        fetch: suspend () -> Result<T>,
        mapSuccess: (T) -> ViewEvent,
        mapFailure: (Throwable) -> ViewEvent,
    ): Job = viewModelScope.launch(Dispatchers.Main) {
        // runCatching catches anything fetch throws. A CancellationException is rethrown so the
        // coroutine stops without an event; other throwables become Result.failure, so thrown and
        // returned failures both go to mapFailure. For example, a returned
        // Result.failure(IOException) and a thrown IOException each give mapFailure(IOException).
        // The event is handed to onViewEvent on the main dispatcher.
        onViewEvent(runCatching { fetch() }.getOrElse { if (it is CancellationException) throw it; Result.failure(it) }.fold(mapSuccess, mapFailure))
    }
}

/** The flow's service chosen and where it is given. */
private fun Mode.Flow.service(): SelectService.Output.Doctor =
    (input as SelectAppointmentTime.ForService).service as SelectService.Output.Doctor

/**
 * Both location kinds carry the same info. The when is exhaustive, so adding a location kind means
 * adding a branch here.
 */
internal fun Mode.Flow.serviceInfo(): SelectService.ClinicDetails.Info = when (val details = service().clinicDetails) {
    is SelectService.ClinicDetails.Location.Clinic -> details.info
    is SelectService.ClinicDetails.Location.WithGeo -> details.info
}

/**
 * The screen as it opens: the service with its doctor, the dates bar loading, in the user's zone,
 * no times yet.
 */
private fun createState(
    apiBaseUrl: ApiBaseUrl,
    userPermissionSource: UserPermissionsSource,
    destination: Destination.AppointmentBooking.SelectTimeDestination,
    userSelectedTimezone: ZoneId,
): SelectTimeState {
    // Throws ClassCastException for any mode other than Mode.Flow; service() also casts the input
    // to ForService and its service to Output.Doctor.
    val mode = destination.mode as Mode.Flow
    val service = mode.service()
    val info = mode.serviceInfo()
    // The doctor is Fixed, with the service's doctorId and an empty name. The calendar button is
    // disabled and the dates bar shows one Loading item until the first dates arrive. The zone is
    // hidden but holds the user's zone, which loadFirstAvailableDates reads.
    return SelectTimeState(
        serviceBlockState = ServiceBlockState(
            serviceName = service.name,
            price = service.price,
            doctor = DoctorOption.Fixed(Doctor(info.doctorId, "")),
        ),
        ticketsBlockState = TicketsBlockState.Unselected(
            datesBlock = DatesBarState(CalendarButtonState(enabled = false), listOf(uikit.DateItem.Loading)),
            timeZone = SelectedTimeZone.Hidden(userSelectedTimezone),
            tickets = emptyTickets(),
            cta = CtaButtonState.StatusNone,
        ),
        isBlockingLoading = false,
    )
}

/** The screen as it opens, for the reducers that start it anew. */
internal fun initialSelectTimeState(
    apiBaseUrl: ApiBaseUrl,
    userPermissionSource: UserPermissionsSource,
    destination: Destination.AppointmentBooking.SelectTimeDestination,
    userSelectedTimezone: ZoneId,
): SelectTimeState = createState(apiBaseUrl, userPermissionSource, destination, userSelectedTimezone)

/** The zone of the clinic the screen's service is given at. */
internal fun Destination.AppointmentBooking.SelectTimeDestination.Mode.zoneId(): ZoneId = (this as Mode.Flow).serviceInfo().zoneId
