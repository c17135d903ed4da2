package appointment.booking

import androidx.lifecycle.viewModelScope
import api.ApiBaseUrl
import app.appointment.booking.AppointmentBookingFlow
import bookingflow.BookingStep.SelectTime.SelectTimeInput
import clinicmodel.ClinicModel2
import welsavio.FetchAvailableClinics
import customnav.CustomNavigation
import interactors.CallBackRequestInteractor
import interactors.ClinicStatsInteractor
import interactors.FetchClinicChatRoom
import interactors.RequestSource
import interactors.UserPermissionsSource
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.Unit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import logging.Logger
import logging.logError
import logging.logger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode.SelectedDoctor
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode.UnselectedDoctor
import me.ondoc.platform.config.JsonConfig
import mvi.Output
import mvi.launchForResult
import paging.PagedList
import paging.toFailure
import app.navigation2.Navigator
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UserAction
import selecttime.BlockState.TicketsBlock
import slots.DateItem
import slots.HourItem
import slots.TicketItem
import thirdpartychat.ThirdPartyChatInteractor
import timeslots.DoctorsRepository
import timeslots.FetchAvailableDates
import timeslots.FetchAvailableTickets
import app.ui.TimeZoneProvider
import tracking.screenOf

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
), Logger {

    private val logger = logger()

    /**
     * Null until a caller sets it; nothing in this class fills it.
     */
    private var datesPagedList: PagedList<DateItem>? = null

    /**
     * Ticket pages cached per date. The getter returns this same mutable map, so callers change it
     * in place.
     */
    private val pagesByDate = mutableMapOf<LocalDate, PagedList<TicketItem>>()

    /**
     * Each branch returns the next state. Branches that only navigate or publish an effect return
     * the state unchanged.
     */
    private val reducer: (SelectTimeState, ViewEvent) -> SelectTimeState = { state, event ->
        when (event) {
            // Navigation happens as a side effect of reducing; the state stays as it was.
            UserAction.BackClicked -> {
                navigation.back()
                state
            }
            is UserAction.CallbackDateChanged -> reduceCallbackDateChanged(state, event)
            UserAction.RetryClicked -> reduceRetryClicked(state)
            is UserAction.DateClicked -> reduceDateClicked(state, event)
            is UserAction.TicketClicked -> reduceTicketClicked(state, event)
            is UserAction.TimeZoneSelected -> reduceTimeZoneSelected(state, event)
            is UserAction.ClinicClicked -> reduceClinicClicked(state, event)
            is UserAction.TimeZoneClicked -> {
                // The picker gets both the zone the screen was opened with and the zone currently
                // selected; the choice comes back later as its own event.
                publish(
                    Output.SideEffect(
                        AppointmentBookingViewModel.Effect.OpenTimeZonePicker(
                            TimeZonePicker.Option.Initial(destination.mode.initialTimeZone()),
                            TimeZonePicker.Option.Selected(tzProvider.currentZoneId()),
                        )
                    )
                )
                state
            }
            is UserAction.DoctorClicked -> reduceDoctorClicked(state, event)
            is UserAction.ChatClicked -> reduceChatClicked(state, event)
            is UserAction.ClinicInfoClicked -> reduceClinicInfoClicked(state, event)
            is UserAction.DatePickerDateSelected -> reduceDatePickerDateSelected(state, event)
            is UserAction.RequestCallbackClicked -> reduceRequestCallbackClicked(state, event)
            is UserAction.ShowMoreClicked -> reduceShowMoreClicked(state, event)
            is UserAction.DatesScrolled -> reduceDatesScrolled(state, event)
            is UserAction.TicketsScrolled -> reduceTicketsScrolled(state, event)
            is UserAction.DatePickerClicked -> reduceDatePickerClicked(state, event)
            is UserAction.SubmitCallbackClicked -> reduceSubmitCallbackClicked(state)
            is UserAction.CallbackFromChanged -> reduceCallbackFromChanged(state, event)
            is UserAction.CallbackToChanged -> reduceCallbackToChanged(state, event)
            is UserAction.DoctorsScrolled -> reduceDoctorsScrolled(state, event)
            is UserAction.DoctorsRetryClicked -> reduceDoctorsRetryClicked(state, event)
            is ViewEvent.OnDoctorsPageLoaded -> reduceDoctorsPageLoaded(state, event)
            is ViewEvent.OnClinicStatsLoaded -> reduceClinicStatsLoaded(state, event)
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
            is ViewEvent.OnFailedToLoadClinicStats -> reduceFailedToLoadClinicStats(state, event)
            is ViewEvent.OnFailedToLoadNextTicketsPage -> reduceFailedToLoadNextTicketsPage(state, event)
            is ViewEvent.OnClinicsLoaded -> reduceClinicsLoaded(state, event)
            is ViewEvent.OnFailedToLoadClinics -> reduceFailedToLoadClinics(state, event)
            is ViewEvent.OnCallbackFormUpdated -> reduceCallbackFormUpdated(state, event)
            is ViewEvent.OnPermissionsLoaded -> reducePermissionsLoaded(state, event)
            is ViewEvent.OnCallbackRequestStarted -> reduceCallbackRequestStarted(state, event)
            is ViewEvent.OnCallbackRequestFailure -> reduceCallbackRequestFailure(state, event)
            is ViewEvent.OnCallbackRequestPlaced -> reduceCallbackRequestPlaced(state, event)
            is ViewEvent.OnTimeZoneChanged -> reduceTimeZoneChanged(state, event)
        }
    }

    /**
     * Null until setClinics is called.
     */
    private var clinics: List<ClinicModel2>? = null

    private var firstDatesJob: Job? = null
    private var ticketsJob: Job? = null
    private var clinicsJob: Job? = null
    private var placeRequestJob: Job? = null

    /**
     * Only SelectedDoctor mode starts loading dates when the view model is created;
     * UnselectedDoctor mode loads nothing here.
     */
    init {
        when (val mode = destination.mode) {
            is SelectedDoctor ->
                loadFirstAvailableDates(
                    mode.selectTimeSpecification(),
                    state.value.doctorsBlock().selectedDoctor(),
                )

            is UnselectedDoctor -> Unit
        }
    }

    override val logEnabled: Boolean
        get() = logger.logEnabled

    override val loggerTag: String
        get() = logger.loggerTag

    override fun getReducer(): (SelectTimeState, ViewEvent) -> SelectTimeState =
        reducer

    /**
     * Only emits a command to reset the tickets scroll; the state is not changed here.
     */
    fun selectDateAt(dateIndex: Int) {
        emit(AppointmentBookingViewModel.Command.ResetTicketsScroll(dateIndex))
    }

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
     * Set only through setTicketsPagedList; null until then.
     */
    private var hoursPagedList: PagedList<HourItem>? = null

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

    /**
     * Throws when the screen was opened in UnselectedDoctor mode. The clinic and ticket loaders
     * call this inside their fetch, so in that mode they fail through mapFailure.
     */
    fun getSelectTimeMode(): SelectedDoctor = when (val mode = destination.mode) {
        is SelectedDoctor -> mode
        is UnselectedDoctor -> error("Screen started in mode $mode")
    }

    fun getThirdPartyChatInteractor() = thirdPartyChatInteractor

    fun getTzProvider(): TimeZoneProvider = tzProvider

    fun getUserPermissionsSource(): UserPermissionsSource = userPermissionsSource

    fun loadAvailableClinics(
        selectedDoctor: Doctor,
        start: ZonedDateTime?,
        end: ZonedDateTime?,
    ) {
        // Cancels any earlier clinics request, so at most one is in flight started from here.
        clinicsJob?.run { this.cancel() }

        clinicsJob = launchForResult(
            scope = this,
            fetch = {
                val doctorId = when (selectedDoctor) {
                    // NoDoctor sends a null doctorId; the other two kinds send the chosen or
                    // preselected doctor's id.
                    Doctor.Choice.NoDoctor -> null
                    is Doctor.Choice.ChosenDoctor -> selectedDoctor.doctor().id
                    is Doctor.Preselected -> selectedDoctor.preselectedDoctor().id
                }
                fetchAvailableClinics.fetchClinics(
                    doctorId = doctorId,
                    start = start,
                    end = end,
                    services = getSelectTimeMode().selectTimeSpecification().services().map { it.id() },
                    clinicTitle = getSelectTimeMode().selectTimeSpecification().title(),
                    appointmentType = getSelectTimeMode().selectTimeSpecification().type(),
                    slotType = getSelectTimeMode().selectTimeSpecification().slotType(),
                )
            },
            mapSuccess = { ViewEvent.OnClinicsLoaded(it) },
            mapFailure = { ViewEvent.OnFailedToLoadClinics(it.toFailure()) },
        )
    }

    fun loadAvailableTickets(
        selectedDoctor: Doctor,
        start: LocalDate,
        zoneId: ZoneId,
    ) {
        // Cancels the earlier tickets request, so switching dates quickly keeps only the last
        // request running.
        ticketsJob?.run { this.cancel() }

        // On success the page is tagged with the requested date, so it can be stored against that
        // date rather than against whichever date is selected when it arrives.
        ticketsJob = launchForResult(
            scope = this,
            fetch = {
                val doctorId = when (selectedDoctor) {
                    // Doctor id is picked the same way as in the clinics and dates loaders.
                    Doctor.Choice.NoDoctor -> null
                    is Doctor.Choice.ChosenDoctor -> selectedDoctor.doctor().id
                    is Doctor.Preselected -> selectedDoctor.preselectedDoctor().id
                }
                fetchAvailableTicketsForTheDay.fetchTickets(
                    doctorId = doctorId,
                    services = getSelectTimeMode().selectTimeSpecification().services().map { it.id() },
                    date = start.buildStartDate(zoneId),
                    clinicTitle = getSelectTimeMode().selectTimeSpecification().title(),
                    appointmentType = getSelectTimeMode().selectTimeSpecification().type(),
                    slotType = getSelectTimeMode().selectTimeSpecification().slotType(),
                )
            },
            mapSuccess = { page -> ViewEvent.OnTicketsPageLoaded(pagedList = page, forDate = start) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableTickets(cause.toFailure()) },
        )
    }

    /**
     * Uses the given input rather than the destination's specification, so it does not depend on
     * getSelectTimeMode.
     */
    fun loadFirstAvailableDates(
        input: SelectTimeInput,
        selectedDoctor: Doctor,
    ) {
        // Cancels any earlier first-dates request before starting a new one.
        firstDatesJob?.run { this.cancel() }

        firstDatesJob = launchForResult(
            scope = this,
            fetch = {
                val doctorId = when (selectedDoctor) {
                    Doctor.Choice.NoDoctor -> null
                    is Doctor.Choice.ChosenDoctor -> selectedDoctor.doctor().id
                    is Doctor.Preselected -> selectedDoctor.preselectedDoctor().id
                }
                fetchAvailableDates.fetchDates(
                    doctorId = doctorId,
                    services = input.services().map { it.id() },
                    clinicTitle = input.title(),
                    appointmentType = input.type(),
                    slotType = input.slotType(),
                )
            },
            mapSuccess = { page -> ViewEvent.OnFirstAvailableDatesPageLoaded(pagedList = page) },
            mapFailure = { cause -> ViewEvent.OnFailedToLoadFirstAvailableDates(cause.toFailure()) },
        )
    }

    /**
     * Loads every remaining page of dates one after another and reports the result once.
     * OnAllAvailableDatesLoaded comes only after a page reports isLastPage; the first failed page
     * stops the loop. The returned Job is not kept here, so cancelling it is left to the caller.
     */
    fun loadTheRestOfAvailableDates(datesPagedList: PagedList<DateItem>): Job =
        viewModelScope.launch {
            // Requests pages until the last one arrives or a request fails.
            channelFlow<Unit> {
                // The loop has no exit condition of its own; it ends only through the returns
                // below.
                while (true) {
                    datesPagedList.loadNext()
                        .onSuccess { page ->
                            if (page.isLastPage()) {
                                // Closing without a cause makes onCompletion see null, which is
                                // the success path.
                                close()
                                return@channelFlow
                            }
                        }
                        .onFailure { cause ->
                            close(cause)
                            // Closing with the cause makes onCompletion see it as non-null, so the
                            // failure event is dispatched instead.
                            return@channelFlow
                        }
                }
            }
                .onCompletion { cause ->
                    dispatch(
                        if (cause == null) {
                            ViewEvent.OnAllAvailableDatesLoaded(datesPagedList)
                        } else {
                            // The error is logged before the failure event is dispatched.
                            logError(
                                tag = loggerTag,
                                throwable = cause,
                                message = "Failed to load hours page",
                            )
                            ViewEvent.OnFailedToLoadNextPageOfAvailableTickets(cause.toFailure())
                        }
                    )
                }
                .collect()
        }

    fun placeCallbackRequest(
        requestFormState: TicketsBlock.CallbackRequest.Form,
        state: SelectTimeState,
        ticketsBlockState: TicketsBlock,
    ) {
        // Cancels a callback request still in flight, so repeated submits leave only the latest
        // one running.
        placeRequestJob?.run { this.cancel() }

        // A "to" time earlier than "from" is read as a window that crosses midnight, so "to" moves
        // to the next day. For example, 22:00–02:00 on the 5th becomes 22:00 on the 5th to 02:00
        // on the 6th. The date comes from the form if set, otherwise from the selected date; with
        // neither, the request fails.
        placeRequestJob = launchForResult(
            scope = this,
            fetch = {
                val requestDate = requestFormState.date() ?: state.requireSelectedDate()
                    ?: error("When request is submitted state must have either dates bar or date picker for request")

                var windowFrom = requestDate.atTime(requestFormState.from()).atZone(ticketsBlockState.zone().zoneId())
                var windowTo = requestDate.atTime(requestFormState.to()).atZone(ticketsBlockState.zone().zoneId())
                if (windowTo.isBefore(windowFrom)) windowTo = windowTo.plusDays(1)

                callBackRequestInteractor.placeRequest(
                    clinicId = ticketsBlockState.clinic().id(),
                    callBack = CallBackRequestInteractor.CallBackTime.CallBackWindow(from = windowFrom, to = windowTo),
                    delegate = RequestSource.ClinicCallback(screenOf(destination)),
                )
            },
            mapSuccess = { ViewEvent.OnCallbackRequestPlaced },
            mapFailure = { cause -> ViewEvent.OnCallbackRequestFailure(cause.toFailure()) },
        )
    }

    fun getPlaceRequestJob(): Job? {
        return placeRequestJob
    }

    fun setTicketsPagedList(list: PagedList<HourItem>?) {
        hoursPagedList = list
    }
}
