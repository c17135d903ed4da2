package appointment.booking

import app.clinic.domain.ClinicStatsInteractor
import app.clinic.domain.ClinicStatsSource
import app.clinic.domain.UserPermissionsSource
import app.ui.TimeZoneProvider
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.TicketsBlockState.Slots
import clinic.ClinicModel2
import clinicchat.FetchClinicChatRoom
import ctabutton.CtaButtonState
import errors.map
import gu.ScreenCommand
import interactor.CallbackRequestInteractor
import flows.PagingCommand
import java.time.LocalDate
import java.time.ZoneId
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode
import me.ondoc.patient.libs.network.PagedList
import uikit.TicketSlot
import me.ondoc.platform.config.JsonConfig
import mvi.PickerEffect
import network.ApiBaseUrl
import thirdpartychat.ThirdPartyChatInteractor
import yy.CallEvent

// The names the time step's reducers read its view model, state and blocks under.

internal val SelectTimeViewModelImpl.baseUrl: ApiBaseUrl get() = getBaseUrl()
internal val SelectTimeViewModelImpl.clinics: List<ClinicModel2>? get() = getClinics()
internal val SelectTimeViewModelImpl.userPermissionsSource: UserPermissionsSource get() = getUserPermissionsSource()
internal val SelectTimeViewModelImpl.clinicStatsInteractor: ClinicStatsInteractor get() = getClinicStatsInteractor()
internal val SelectTimeViewModelImpl.fetchClinicChatRoom: FetchClinicChatRoom get() = getFetchClinicChatRoom()
internal val SelectTimeViewModelImpl.jsonConfig: JsonConfig get() = getJsonConfig()
internal val SelectTimeViewModelImpl.chatInteractor: ThirdPartyChatInteractor get() = getThirdPartyChatInteractor()

/** An effect for the screen, under the reducers' names. */
internal fun SelectTimeViewModelImpl.sendEffect(effect: ViewEffect) = emitEffect(effect)
internal fun SelectTimeViewModelImpl.showEffect(effect: ViewEffect) = emitEffect(effect)
internal fun SelectTimeViewModelImpl.sendEffect(effect: PickerEffect) = showPicker(effect)
internal fun SelectTimeViewModelImpl.sendCommand(command: ScreenCommand) = showPicker(PickerEffect.Show(command.model))
internal fun SelectTimeViewModelImpl.dispatch(event: ViewEvent) = onViewEvent(event)

/**
 * Asks the clinic to call the patient back about the window of [content]: its date (or the day
 * chosen in the dates bar) from its start, in the block's zone. The answer comes back as
 * [ViewEvent.OnCallbackRequestPlaced] or [ViewEvent.OnCallbackRequestFailure].
 */
internal fun SelectTimeViewModelImpl.placeCallbackRequest(content: Slots.Content.Available, state: SelectTimeState, block: Slots) {
    val date = content.date ?: state.requiredSelectedDate
    val time = date.atTime(content.start).atZone(block.timeZone.zoneId).toInstant().toEpochMilli()
    placeRequestJob?.cancel()
    placeRequestJob = launchForResult(
        fetch = {
            getCallBackRequestInteractor().placeRequest(
                clinicId = block.selectedClinic.id,
                request = CallbackRequestInteractor.Request.ByTime(time),
                source = interactor.Source.Other(loggerTag),
            )
        },
        mapSuccess = { ViewEvent.OnCallbackRequestPlaced },
        mapFailure = { ViewEvent.OnCallbackRequestFailure(it.map()) },
    )
}

/** Opens the third-party chat, under the chat reducer's name. */
internal suspend fun ThirdPartyChatInteractor.init() = open()

internal fun SelectTimeState.requireSelectedDate(): LocalDate = requiredSelectedDate

/** The doctor the service block starts with. */
internal fun ServiceBlockState.defaultDoctor(): DoctorOption = doctor

internal val <T> PagedList<T>.items: List<T> get() = allItems

internal suspend fun <T> PagedList<T>.loadPage() = loadNextPage()

/** The zone of the clinic the times are given in. */
internal val Mode.timeZone: ZoneId get() = zoneId()

internal val Mode.Flow.mode: Mode get() = this

internal fun SelectTimeViewModelImpl.loadAvailableTickets(doctorId: DoctorOption, date: LocalDate, zoneId: ZoneId) =
    loadAvailableTickets(doctorId, date, zoneId)

internal fun SelectTimeViewModelImpl.loadFirstAvailableDates(mode: Mode, doctor: DoctorOption) =
    loadFirstAvailableDates(doctor)

/** The pages of the day's times are read anew, in the zone now chosen. */
internal fun SelectTimeViewModelImpl.sendPagingCommand(command: PagingCommand) = when (command) {
    is PagingCommand.Refresh -> pagesByDate.clear()
}

internal val UserPermissionsSource.permissions get() = current()

/** The screen as it opens again, from the destination it was opened with. */
internal object TimeSlots {
    fun initialState(
        baseUrl: ApiBaseUrl,
        userPermissions: UserPermissionsSource,
        deeplinkDestination: Destination.AppointmentBooking.SelectTimeDestination,
        defaultTimeZone: ZoneId,
    ): SelectTimeState = initialSelectTimeState(baseUrl, userPermissions, deeplinkDestination, defaultTimeZone)
}

/** A clinic of the booking's endpoints as the time step's clinic block lists it. */
internal fun xi0.Clinic.toClinicModel2() = ClinicModel2(
    id = id,
    names = name?.let { mapOf(java.util.Locale.getDefault().language to it) }.orEmpty(),
    address = address?.fullAddress,
    isOnlineBooking = isOnlineBooking,
)

internal val TimeZoneProvider.zone: ZoneId get() = zoneId

internal fun UserPermissionsSource.get() = current()

/** Counts a call to the clinic as a click on its contact. */
internal fun ClinicStatsInteractor.recordCall(clinicId: Long, event: CallEvent) =
    trackContactClick(clinicId, ClinicStatsSource.Screen(event.source))

/** The doctor the booking goes with: the one chosen or fixed; none otherwise. */
internal val ServiceBlockState.selectedDoctor: Doctor?
    get() = when (doctor) {
        DoctorOption.Selectable.NoDoctor -> null
        is DoctorOption.Selectable.Selected -> doctor.doctor
        is DoctorOption.Fixed -> doctor.doctor
        DoctorOption.Pickable.NoDoctor -> null
        is DoctorOption.Pickable.ChosenDoctor -> doctor.doctor
    }

// Both blocks' zone under its other names.
internal val TicketsBlockState.zone: SelectedTimeZone get() = timeZone
internal val TicketsBlockState.selectedTimeZone: SelectedTimeZone get() = timeZone

// The free times block under its other names.
internal val TicketsBlockState.Unselected.datesBar: DatesBarState get() = datesBlock ?: emptyDatesBarState()
internal val TicketsBlockState.Unselected.ctaButtonState: CtaButtonState get() = cta

@JvmName("copyZone")
internal fun TicketsBlockState.Unselected.copy(zone: SelectedTimeZone) = copy(timeZone = zone)

@JvmName("copyDates")
internal fun TicketsBlockState.Unselected.copy(dates: DatesBarState) = copy(datesBlock = dates)

@JvmName("copyDatesBar")
internal fun TicketsBlockState.Unselected.copy(datesBar: DatesBarState, vararg none: Unit) = copy(datesBlock = datesBar)

@JvmName("copyForZone")
internal fun TicketsBlockState.Unselected.copy(
    datesBar: DatesBarState,
    selectedTimeZone: SelectedTimeZone,
    tickets: List<TicketSlot>,
    ctaButtonState: CtaButtonState,
) = copy(datesBlock = datesBar, timeZone = selectedTimeZone, tickets = tickets, cta = ctaButtonState)

/** No free times: the day's times are loaded anew. */
internal fun initialTicketItems(): List<TicketSlot> = emptyTickets()

// The clinic's block under its other names.
internal val Slots.datesBar: DatesBarState? get() = datesBlock
internal val Slots.clinic: ClinicModel2 get() = selectedClinic
internal val Slots.timeSelection: SelectedTimeState get() = content
internal val Slots.selection: Slots.Content get() = content
internal val Slots.callState: Slots.Content get() = content
internal val Slots.callbackBlock: Slots.Content get() = content

/** The clinic's callback the request form's Send asks for (the time step's callback interactor). */
internal val SelectTimeViewModelImpl.callbackRepository get() = getCallBackRequestInteractor()

/** What the patient does before the callback request: the next step, or the failure thrown. */
internal suspend fun interactor.CallbackRequestInteractor.requestCallback() = fetchNextStep().getOrThrow()

@JvmName("copyZone")
internal fun Slots.copy(zone: SelectedTimeZone) = copy(timeZone = zone)

@JvmName("copyDates")
internal fun Slots.copy(dates: DatesBarState) = copy(datesBlock = dates)

@JvmName("copyForZone")
internal fun Slots.copy(datesBar: DatesBarState?, selectedTimeZone: SelectedTimeZone) =
    copy(datesBlock = datesBar, timeZone = selectedTimeZone)

@JvmName("copyTimeSelection")
internal fun Slots.copy(timeSelection: SelectedTimeState) = copy(content = timeSelection as Slots.Content)

@JvmName("copyClinicAndTime")
internal fun Slots.copy(selectedClinic: ClinicModel2, timeSelection: SelectedTimeState) =
    copy(selectedClinic = selectedClinic, content = timeSelection as Slots.Content)

@JvmName("copySelection")
internal fun Slots.copy(selection: Slots.Content) = copy(content = selection)

@JvmName("copyCallState")
internal fun Slots.copy(callState: Slots.Content, vararg none: Unit) = copy(content = callState)

@JvmName("copyCallbackBlock")
internal fun Slots.copy(callbackBlock: Slots.Content, vararg none: Any) = copy(content = callbackBlock)

// The window and the phone under their other names.
internal val Slots.Content.Available.eventDate get() = date
internal val Slots.Content.Available.eventTime get() = start
internal val Slots.Content.Available.eventEndTime get() = end
internal val Slots.Content.Available.status get() = cta
internal val Slots.Content.Available.ctaButtonState get() = cta
internal val Slots.Content.Available.ctaState get() = cta
internal val Slots.Content.Unavailable.appointmentPhone get() = phone
internal val Slots.Content.Unavailable.requestAccess get() = phoneAvailability

@JvmName("copyStatus")
internal fun Slots.Content.Available.copy(status: CtaButtonState) = copy(cta = status)

@JvmName("copyCtaButtonState")
internal fun Slots.Content.Available.copy(ctaButtonState: CtaButtonState, vararg none: Unit) = copy(cta = ctaButtonState)

@JvmName("copyCtaState")
internal fun Slots.Content.Available.copy(ctaState: CtaButtonState, vararg none: Any) = copy(cta = ctaState)
