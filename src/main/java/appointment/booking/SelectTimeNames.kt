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
import java.time.ZoneId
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
    }

// The free times block under its other names.
internal val TicketsBlockState.Unselected.zone: SelectedTimeZone get() = timeZone
internal val TicketsBlockState.Unselected.selectedTimeZone: SelectedTimeZone get() = timeZone
internal val TicketsBlockState.Unselected.datesBar: DatesBarState get() = datesBlock ?: emptyDatesBarState()
internal val TicketsBlockState.Unselected.ctaButtonState: CtaButtonState get() = cta

@JvmName("copyZone")
internal fun TicketsBlockState.Unselected.copy(zone: SelectedTimeZone) = copy(timeZone = zone)

// The clinic's block under its other names.
internal val Slots.zone: SelectedTimeZone get() = timeZone
internal val Slots.selectedTimeZone: SelectedTimeZone get() = timeZone
internal val Slots.datesBar: DatesBarState? get() = datesBlock
internal val Slots.clinic: ClinicModel2 get() = selectedClinic
internal val Slots.timeSelection: SelectedTimeState get() = content
internal val Slots.selection: Slots.Content get() = content
internal val Slots.callState: Slots.Content get() = content

@JvmName("copyZone")
internal fun Slots.copy(zone: SelectedTimeZone) = copy(timeZone = zone)

@JvmName("copyTimeSelection")
internal fun Slots.copy(timeSelection: SelectedTimeState) = copy(content = timeSelection as Slots.Content)

@JvmName("copyClinicAndTime")
internal fun Slots.copy(selectedClinic: ClinicModel2, timeSelection: SelectedTimeState) =
    copy(selectedClinic = selectedClinic, content = timeSelection as Slots.Content)

@JvmName("copySelection")
internal fun Slots.copy(selection: Slots.Content) = copy(content = selection)

@JvmName("copyCallState")
internal fun Slots.copy(callState: Slots.Content, vararg none: Unit) = copy(content = callState)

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
