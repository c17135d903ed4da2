/*
 * Gives the select-time view model the reducer names its dispatch calls and the member names its
 * reducers read, each one a thin forwarder. Most reducer names pass their event to the reduce
 * overload imported as reduceOn. Kotlin picks that overload from the event's static type, so
 * changing a parameter type here changes which reducer runs. The extension properties call the
 * view model's getters and setters on every access, so the state they expose lives in the view
 * model, not here.
 */
package appointment.booking

import app.navigation2.Navigator
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import appointment.booking.reduce as reduceOn
import kotlinx.coroutines.Job
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.PagedList
import schedule.DateDto
import schedule.DoctorDto
import schedule.TicketItem

// The reducers under the names the view model's reducer calls them by: each is the reducer file
// that takes the same event.

internal fun SelectTimeViewModelImpl.reduceRetryClicked(state: SelectTimeState) = reduceOn(state, UiEvent.OnRetryDatesLoad)
/**
 * The event is passed on unchanged, so reduceOn resolves to the reduce overload that takes
 * UiEvent.OnTicketsDateSelected; each reduceOn line below works the same way with its own event
 * type.
 */
internal fun SelectTimeViewModelImpl.reduceDateClicked(state: SelectTimeState, event: UiEvent.OnTicketsDateSelected) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceTicketClicked(state: SelectTimeState, event: UiEvent.OnTimeSelected) = reduceOn(state, event)
/**
 * The zone choice goes to reduceOnDateChanged, and the chat click two lines down goes to
 * reduceOnChatClicked, not to a reduceOn overload.
 */
internal fun SelectTimeViewModelImpl.reduceTimeZoneSelected(state: SelectTimeState, event: UiEvent.OnTimeZoneSelected) = reduceOnDateChanged(state, event)
internal fun SelectTimeViewModelImpl.reduceClinicClicked(state: SelectTimeState, event: UiEvent.OnClinicClicked) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceChatClicked(state: SelectTimeState, event: UiEvent.OnChatClicked) = reduceOnChatClicked(state, event)
internal fun SelectTimeViewModelImpl.reduceDatePickerClicked(state: SelectTimeState, event: UiEvent.OnCalendarClicked) = reduceOn(state, event)
/**
 * The date, from and to callbacks share one event type, UiEvent.DateTimeSelectEvent, and all three
 * make the same call to reduceTimeAdjust, so which field changed can only be told from the event
 * itself.
 */
internal fun SelectTimeViewModelImpl.reduceCallbackDateChanged(state: SelectTimeState, event: UiEvent.DateTimeSelectEvent) = reduceTimeAdjust(state, event)
internal fun SelectTimeViewModelImpl.reduceCallbackFromChanged(state: SelectTimeState, event: UiEvent.DateTimeSelectEvent) = reduceTimeAdjust(state, event)
internal fun SelectTimeViewModelImpl.reduceCallbackToChanged(state: SelectTimeState, event: UiEvent.DateTimeSelectEvent) = reduceTimeAdjust(state, event)
internal fun SelectTimeViewModelImpl.reduceDoctorsPageLoaded(state: SelectTimeState, event: ViewEvent.OnDoctorsFirstPageLoaded) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceFirstAvailableDatesPageLoaded(state: SelectTimeState, event: ViewEvent.OnFirstAvailableDatesPageLoaded) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadFirstAvailableDates(state: SelectTimeState, event: ViewEvent.OnFailedToLoadFirstAvailableDates) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceTicketsPageLoaded(state: SelectTimeState, event: ViewEvent.OnTicketsPageLoaded) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadFirstAvailableTickets(state: SelectTimeState, event: ViewEvent.OnFailedToLoadFirstAvailableTickets) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadDoctors(state: SelectTimeState, event: ViewEvent.OnFailedToLoadDoctorsFirstPage) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceChatRoomLoaded(state: SelectTimeState, event: ViewEvent.OnChatRoomRetrieved) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadChatRoom(state: SelectTimeState, event: ViewEvent.OnFailedToRetrieveChatRoom) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceAllAvailableDatesLoaded(state: SelectTimeState, event: ViewEvent.OnAllAvailableDatesLoaded) = reduceOn(state, event)
/**
 * Loaded clinics go to reduceSelectTime, while a failure to load them goes to a reduceOn overload.
 */
internal fun SelectTimeViewModelImpl.reduceClinicsLoaded(state: SelectTimeState, event: ViewEvent.OnClinicsLoaded) = reduceSelectTime(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadClinics(state: SelectTimeState, event: ViewEvent.OnFailedToLoadClinics) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceCallbackRequestFailure(state: SelectTimeState, event: ViewEvent.OnCallbackRequestFailure) = reduceOn(state, event)
/**
 * reduceOnSelectDoctorClicked is called with the state alone, as reduceOnTicketsEndListReached is
 * below.
 */
internal fun SelectTimeViewModelImpl.reduceDoctorClicked(state: SelectTimeState, event: UiEvent.OnSelectDoctorClicked) = reduceOnSelectDoctorClicked(state)
internal fun SelectTimeViewModelImpl.reduceTicketsScrolled(state: SelectTimeState, event: UiEvent.OnTicketsEndListReached) = reduceOnTicketsEndListReached(state)
/**
 * A further page of tickets, OnTicketsPageFetched, goes to reduceSlotsLoaded, while the first
 * page, OnTicketsPageLoaded, goes to reduceOn above.
 */
internal fun SelectTimeViewModelImpl.reduceNextTicketsPageLoaded(state: SelectTimeState, event: ViewEvent.OnTicketsPageFetched) = reduceSlotsLoaded(state, event)
internal fun SelectTimeViewModelImpl.reduceFailedToLoadNextPageOfAvailableTickets(state: SelectTimeState, event: ViewEvent.OnFailedToLoadNextPageOfAvailableTickets) = reduceOn(state, event)
internal fun SelectTimeViewModelImpl.reduceCallbackRequestPlaced(state: SelectTimeState, event: ViewEvent.OnCallbackRequestPlaced) = reduceOn(state, event)

// The view model's own members, under the names its reducers read them by.
internal val SelectTimeViewModelImpl.destination: Destination.AppointmentBooking.SelectTimeDestination get() = getDestination()
internal val SelectTimeViewModelImpl.flowStepInteractor get() = getFlowStepInteractor()
internal val SelectTimeViewModelImpl.tzProvider get() = getTzProvider()
internal val SelectTimeViewModelImpl.fetchDoctors get() = getFetchDoctors()
internal val SelectTimeViewModelImpl.navigator: Navigator<Destination> get() = getNavigator()
/**
 * The map is typed MutableMap, so a reducer can store a day's PagedList under its LocalDate
 * through this property, and the entry lands in the map getPagesByDate returned.
 */
internal val SelectTimeViewModelImpl.pagesByDate: MutableMap<java.time.LocalDate, PagedList<TicketItem>> get() = getPagesByDate()
internal var SelectTimeViewModelImpl.datesPagedList: PagedList<DateDto>?
    get() = getDatesPagedList()
    set(value) = setDatesPagedList(value)
/**
 * Reads come from getHoursPagedList and writes go to setTicketsPagedList.
 */
internal var SelectTimeViewModelImpl.hoursPagedList: PagedList<DoctorDto>?
    get() = getHoursPagedList()
    set(value) = setTicketsPagedList(value)
/**
 * A Job written here is stored through setPlaceRequestJob, so a later reducer reads the same Job
 * back.
 */
internal var SelectTimeViewModelImpl.placeRequestJob: Job?
    get() = getPlaceRequestJob()
    set(value) = setPlaceRequestJob(value)

/** Hands an effect to the screen, under the view model's name. */
internal fun SelectTimeViewModelImpl.emit(command: ViewEffect) = emitEffect(command)

/** Goes back, under the view model's name. */
internal fun Navigator<*>.back() = navigateBack()

/** Runs [fetch] in [scope] (the view model), under the loaders' call form. */
internal fun <T> SelectTimeViewModelImpl.launchForResult(
    scope: SelectTimeViewModelImpl,
    fetch: suspend () -> Result<T>,
    mapSuccess: (T) -> ViewEvent,
    mapFailure: (Throwable) -> ViewEvent,
): Job = scope.launchForResult(fetch, mapSuccess, mapFailure)

/** The doctor chosen, and the doctor the booking came with, under the loaders' names. */
internal fun DoctorOption.Selectable.Selected.doctor(): Doctor = doctor
/**
 * A Fixed option yields the doctor it was built with, as Selected.doctor() does for a chosen one.
 */
internal fun DoctorOption.Fixed.preselectedDoctor(): Doctor = doctor

/** The zone the user chose, under the view model's name. */
internal fun app.ui.TimeZoneProvider.currentZoneId(): java.time.ZoneId = zoneId
