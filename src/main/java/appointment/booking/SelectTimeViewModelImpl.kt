package appointment.booking

import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.clinic.domain.ClinicStatsInteractor
import app.clinic.domain.UserPermissionsSource
import clinic.ClinicModel2
import availability.FetchAvailableClinics
import clinicchat.FetchClinicChatRoom
import customnavigation.CustomNavigation
import doctor.search.domain.FetchDoctorsUseCase as DoctorsRepository
import interactor.CallbackRequestInteractor as CallBackRequestInteractor
import network.ApiBaseUrl
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.logging.Loggable
import app.logging.logUnexpectedState
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.reduce as reduceOn
import ctabutton.CtaButtonState
import errors.map
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import logging.logError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode
import me.ondoc.patient.libs.network.PagedList
import me.ondoc.platform.config.JsonConfig
import schedule.DateDto
import schedule.TicketItem
import thirdpartychat.ThirdPartyChatInteractor
import timeslots.FetchAvailableDates
import timeslots.FetchAvailableTickets
import uikit.DateItem

/**
 * The doctor's time step of a booking: the days with free time, the free times of the day chosen,
 * and the time chosen handed to the flow, which opens its next step.
 */
internal class SelectTimeViewModelImpl(
    val destination: Destination.AppointmentBooking.SelectTimeDestination,
    private val navigation: Navigator<Destination>,
    val flowStepInteractor: AppointmentBookingFlow,
    private val callBackRequestInteractor: CallBackRequestInteractor,
    private val fetchAvailableDates: FetchAvailableDates,
    private val fetchAvailableClinics: FetchAvailableClinics,
    private val fetchAvailableTicketsForTheDay: FetchAvailableTickets,
    val tzProvider: TimeZoneProvider,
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
        destination = destination,
        userSelectedTimezone = tzProvider.zoneId,
    )
), Loggable {

    override val loggerTag: String = "SelectTime"

    /** The pages of dates read so far; null until the first page arrives. */
    var datesPagedList: PagedList<DateDto>? = null

    /**
     * Ticket pages cached per date. The getter returns this same mutable map, so callers change it
     * in place.
     */
    val pagesByDate = mutableMapOf<LocalDate, PagedList<TicketItem>>()

    /**
     * Null until setClinics is called.
     */
    private var clinics: List<ClinicModel2>? = null

    var placeRequestJob: Job? = null

    /** The first page of the doctors the doctor picker offers, kept once loaded. */
    var hoursPagedList: PagedList<schedule.DoctorDto>? = null
    private var firstDatesJob: Job? = null
    private var ticketsJob: Job? = null

    val navigator: Navigator<Destination> get() = navigation

    /** The flow's mode this screen was opened in. */
    val selectTimeMode: Mode.Flow get() = destination.mode as Mode.Flow

    /** Where the chosen service is given: the clinic, its zone and the doctor. */
    val serviceInfo: SelectService.ClinicDetails.Info get() = selectTimeMode.serviceInfo()

    init {
        loadFirstAvailableDates(state.value.serviceBlockState.doctor)
    }

    override fun reduce(state: SelectTimeState, event: ViewEvent): SelectTimeState = when (event) {
        // Navigation happens as a side effect of reducing; the state stays as it was.
        ViewEvent.UiEvent.OnBackClicked -> state.also { navigation.navigateBack() }
        is ViewEvent.UiEvent.OnTicketsDateSelected -> reduceOn(state, event)
        is ViewEvent.UiEvent.OnTimeSelected -> reduceOn(state, event)
        ViewEvent.UiEvent.OnContinueClicked -> reduceOn(state, ViewEvent.UiEvent.OnContinueClicked)
        is ViewEvent.OnFirstAvailableDatesPageLoaded -> reduceOn(state, event)
        is ViewEvent.OnFailedToLoadFirstAvailableDates -> reduceOn(state, event)
        is ViewEvent.OnNextAvailableDatesPageLoaded -> reduceDateSelected(state, event)
        is ViewEvent.OnAllAvailableDatesLoaded -> reduceOn(state, event)
        is ViewEvent.OnTicketsPageLoaded -> reduceOn(state, event)
        is ViewEvent.OnFailedToLoadFirstAvailableTickets -> reduceOn(state, event)
        is ViewEvent.OnNextFlowStepRetrieved -> reduceOn(state, event)
        is ViewEvent.OnFailedToRetrieveNextFlowStep -> reduceOn(state, event)
        ViewEvent.UiEvent.OnCalendarClicked -> reduceOn(state, ViewEvent.UiEvent.OnCalendarClicked)
        is ViewEvent.OnFailedToLoadAllAvailableDates -> reduceOn(state, event)
        is ViewEvent.OnFailedToLoadNextPageOfAvailableDates -> reduceOn(state, event)
        is ViewEvent.OnFailedToRetrieveChatRoom -> reduceOn(state, event)
        is ViewEvent.OnFailedToLoadDoctorsFirstPage -> reduceOn(state, event)
        is ViewEvent.OnChatRoomRetrieved -> reduceOn(state, event)
        is ViewEvent.OnFailedToLoadClinics -> reduceOn(state, event)
        is ViewEvent.ResultEvent -> reduceOn(state, event)
        is ViewEvent.UiEvent.DateTimeClickEvent -> reduceDateClick(state, event)
        is ViewEvent.UiEvent.DateTimeSelectEvent -> reduceTimeAdjust(state, event)
        ViewEvent.UiEvent.OnPhoneVerified -> reduceSlotSelected(state, ViewEvent.UiEvent.OnPhoneVerified)
        ViewEvent.UiEvent.OnCloseInfoDialogClicked -> reduceZoneToggle(state, ViewEvent.UiEvent.OnCloseInfoDialogClicked)
        ViewEvent.UiEvent.OnChatClicked -> reduceOnChatClicked(state, ViewEvent.UiEvent.OnChatClicked)
        ViewEvent.UiEvent.OnCallClicked -> reduceOn(state, ViewEvent.UiEvent.OnCallClicked)
        ViewEvent.UiEvent.OnClinicClicked -> reduceOn(state, ViewEvent.UiEvent.OnClinicClicked)
        is ViewEvent.UiEvent.OnClinicSelected -> reduceOn(state, event)
        is ViewEvent.UiEvent.OnFailedToVerifyPhone -> reduceOn(state, event)
        is ViewEvent.OnCallbackNextStepRetrieved -> reduceOn(state, event)
        ViewEvent.OnCallbackRequestPlaced -> reduceOn(state, ViewEvent.OnCallbackRequestPlaced)
        is ViewEvent.OnCallbackRequestFailure -> reduceOn(state, event)
        is ViewEvent.OnDoctorsFirstPageLoaded -> reduceOn(state, event)
        is ViewEvent.OnClinicsLoaded -> reduceSelectTime(state, event)
        is ViewEvent.UiEvent.OnTimeZoneSelected -> reduceOnDateChanged(state, event)
        ViewEvent.UiEvent.OnRetryDatesLoad -> reduceOn(state, ViewEvent.UiEvent.OnRetryDatesLoad)
        else -> logUnexpectedState(state, event)
    }

    /** Shows a picker's sheet; the sheet hides itself once its choice is made. */
    fun showPicker(effect: mvi.PickerEffect) {
        if (effect is mvi.PickerEffect.Show) sendEffect(effect.picker)
    }

    /** Hands an effect to the screen once. */
    fun emitEffect(effect: ViewEffect) = sendCommand(effect)

    /**
     * Only emits a command to reset the tickets scroll; the state is not changed here.
     */
    fun selectDateAt(dateIndex: Int) {
        emitEffect(ViewEffect.ResetTicketsScroll(dateIndex))
    }

    fun setClinics(clinics: List<ClinicModel2>?) {
        this.clinics = clinics
    }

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

    fun getFetchClinicChatRoom(): FetchClinicChatRoom = fetchClinicChatRoom

    fun getFetchDoctors(): DoctorsRepository {
        return fetchDoctors
    }

    fun getFetchAvailableClinics(): FetchAvailableClinics {
        return fetchAvailableClinics
    }

    fun getJsonConfig(): JsonConfig = jsonConfig

    fun getThirdPartyChatInteractor() = thirdPartyChatInteractor

    fun getUserPermissionsSource(): UserPermissionsSource = userPermissionsSource

    /** Keeps the pages of dates read so far. */
    fun onDatesPageLoaded(pagedList: PagedList<DateDto>) {
        datesPagedList = pagedList
        // With no free day the clinics with free times are asked for: the clinic's block offers them.
        if (pagedList.allItems.isEmpty()) loadClinicsWithFreeTimes()
    }

    /** The clinics that have free times of the service from now, as [ViewEvent.OnClinicsLoaded]. */
    private fun loadClinicsWithFreeTimes() = launchForResult(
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
        mapFailure = { cause -> ViewEvent.OnFailedToLoadClinics(cause.map()) },
    )

    /** The doctor's id to ask the times of: none when no doctor is chosen. */
    private fun DoctorOption.doctorId(): Long? = when (this) {
        DoctorOption.Selectable.NoDoctor -> null
        is DoctorOption.Selectable.Selected -> doctor.id
        is DoctorOption.Fixed -> doctor.id
    }

    private val appointmentType get() = selectTimeMode.stepOutputsRegistry.requireOutput(SelectAppointmentType).appointmentType

    fun loadAvailableTickets(
        selectedDoctor: DoctorOption,
        start: LocalDate,
        zoneId: ZoneId,
    ) {
        // Cancels the earlier tickets request, so switching dates quickly keeps only the last
        // request running.
        ticketsJob?.run { this.cancel() }

        // On success the page is tagged with the requested date, so it can be stored against that
        // date rather than against whichever date is selected when it arrives.
        ticketsJob = launchForResult(
            fetch = {
                fetchAvailableTicketsForTheDay.fetchTickets(
                    doctorId = selectedDoctor.doctorId() ?: serviceInfo.doctorId,
                    clinicId = serviceInfo.clinic.id,
                    date = start,
                    appointmentType = appointmentType,
                    zoneId = zoneId,
                )
            },
            mapSuccess = { page -> ViewEvent.OnTicketsPageLoaded(pagedList = page, fetchedFor = start) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableTickets(cause.map()) },
        )
    }

    fun loadFirstAvailableDates(selectedDoctor: DoctorOption) {
        // Cancels any earlier first-dates request before starting a new one.
        firstDatesJob?.run { this.cancel() }

        firstDatesJob = launchForResult(
            fetch = {
                fetchAvailableDates.fetchDates(
                    doctorId = selectedDoctor.doctorId() ?: serviceInfo.doctorId,
                    clinicId = serviceInfo.clinic.id,
                    appointmentType = appointmentType,
                    zoneId = state.value.ticketsBlockState.timeZone.zoneId,
                )
            },
            mapSuccess = { page -> ViewEvent.OnFirstAvailableDatesPageLoaded(pagedList = page) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableDates(cause.map()) },
        )
    }

    /**
     * Loads every remaining page of dates one after another and reports the result once:
     * OnAllAvailableDatesLoaded after the last page, or the first failure. The returned Job is not
     * kept here, so cancelling it is left to the caller.
     */
    fun loadTheRestOfAvailableDates(datesPagedList: PagedList<DateDto>): Job = launchForResult(
        fetch = {
            runCatching {
                while (!datesPagedList.isLastPage) datesPagedList.loadNextPage()
                datesPagedList
            }
        },
        mapSuccess = { ViewEvent.OnAllAvailableDatesLoaded(it) },
        mapFailure = { cause ->
            // The error is logged before the failure event is dispatched.
            logError(tag = loggerTag, throwable = cause, message = "Failed to load dates page")
            ViewEvent.OnFailedToLoadAllAvailableDates(cause.map())
        },
    )

    /**
     * Runs [fetch] after the current event is reduced and gives its success or failure, mapped, to
     * the screen's events.
     */
    fun <T> launchForResult(
        fetch: suspend () -> Result<T>,
        mapSuccess: (T) -> ViewEvent,
        mapFailure: (Throwable) -> ViewEvent,
    ): Job = viewModelScope.launch(Dispatchers.Main) {
        onViewEvent(runCatching { fetch() }.getOrElse { Result.failure(it) }.fold(mapSuccess, mapFailure))
    }
}

/** The flow's service chosen and where it is given. */
private fun Mode.Flow.service(): SelectService.Output.Doctor =
    (input as SelectAppointmentTime.ForService).service as SelectService.Output.Doctor

private fun Mode.Flow.serviceInfo(): SelectService.ClinicDetails.Info = when (val details = service().clinicDetails) {
    is SelectService.ClinicDetails.Location.Clinic -> details.info
    is SelectService.ClinicDetails.Location.WithGeo -> details.info
}

/**
 * The screen as it opens: the service with its doctor, the dates bar loading, in the user's zone,
 * no times yet.
 */
private fun createState(
    destination: Destination.AppointmentBooking.SelectTimeDestination,
    userSelectedTimezone: ZoneId,
): SelectTimeState {
    val mode = destination.mode as Mode.Flow
    val service = mode.service()
    val info = mode.serviceInfo()
    return SelectTimeState(
        serviceBlockState = ServiceBlockState(
            serviceName = service.name,
            price = service.price,
            doctor = DoctorOption.Fixed(Doctor(info.doctorId, "")),
        ),
        ticketsBlockState = TicketsBlockState.Unselected(
            datesBlock = DatesBarState(CalendarButtonState(enabled = false), listOf(DateItem.Loading)),
            timeZone = SelectedTimeZone.Hidden(userSelectedTimezone),
            tickets = emptyTickets(),
            cta = CtaButtonState.StatusNone,
        ),
        isBlockingLoading = false,
    )
}

/** The screen as it opens, for the reducers that start it anew. */
internal fun initialSelectTimeState(
    destination: Destination.AppointmentBooking.SelectTimeDestination,
    userSelectedTimezone: ZoneId,
): SelectTimeState = createState(destination, userSelectedTimezone)

/** The zone of the clinic the screen's service is given at. */
internal fun Destination.AppointmentBooking.SelectTimeDestination.Mode.zoneId(): ZoneId = (this as Mode.Flow).serviceInfo().zoneId
