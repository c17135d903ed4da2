/*
 * Builds the confirmation screen's first state and turns its four event groups (user actions,
 * booking results, next-step load results and terms results) into new states plus navigation and
 * error effects. Changes apply only to a WaitingConfirmationState, through waiting; any other
 * state passes through untouched. A booking runs in order: Book is Enabled, a click launches
 * confirm and sets Loading, Booked stores the appointment and calls fetchNextStep, and Loaded
 * moves forward. Each failure shows an error and re-enables Book.
 */
package appointment.confirm

import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.flow.StepInput
import appointment.confirm.AppointmentConfirmStore.ConfirmEffect
import appointment.confirm.AppointmentConfirmStore.ConfirmEvent
import appointment.state.ServiceBlockState
import ctabutton.CtaButtonState
import doctors.AppointmentType
import errors.toErrorMessage
import me.ondoc.patient.core.navigation.Destination
import mvi.launchResult
import network.ApiBaseUrl
import terms.UnacceptedTerms
import xi0.Clinic
import java.time.ZoneId

/** The summary the flow shows for confirmation, and the terms the patient is asked to accept with it. */
data class AppointmentConfirmationDetailsState(
    val summary: ConfirmAppointment.Output,
    val unacceptedTerms: UnacceptedTerms?,
    val isTermsAccepted: Boolean,
)

/** A booking with a doctor checks the terms; one without (a clinic's service) doesn't. */
internal val StepInput.appointmentType: AppointmentType
    get() = if (doctor != null) AppointmentType.Regular else AppointmentType.Other

/**
 * The receiver must be a ConfirmAppointment.Output, or the cast throws ClassCastException;
 * appointmentType above reads this.
 */
internal val StepInput.doctor: SelectService.Doctor? get() = (this as ConfirmAppointment.Output).doctor

/** The clinic of the time chosen. */
internal val Destination.AppointmentBooking.ConfirmAppointmentDestination.clinic: Clinic
    get() = stepOutputsRegistry.requireOutput(SelectAppointmentTime).clinic

/** The summary of [destination], its times also in the patient's [zone]; Book waits for the terms check where there is one. */
internal fun initialState(
    destination: Destination.AppointmentBooking.ConfirmAppointmentDestination,
    baseUrl: ApiBaseUrl,
    zone: ZoneId,
): AppointmentConfirmState {
    val summary = destination.input as ConfirmAppointment.Output
    // The as? cast and the else branch cover any output that is neither a Doctor nor a Clinic one;
    // then specializationName and serviceName are empty, and only a Doctor output supplies a
    // category.
    val service = destination.stepOutputsRegistry.findOutput(SelectService)
    // Both start times are the same instant: a clinic start of 10:00+03:00 with a zone at +01:00
    // gives startTimeInUserTimeZone 08:00. Book starts Enabled only when appointmentType is Other;
    // otherwise it stays Loading until a TermsResult arrives.
    return AppointmentConfirmState.WaitingConfirmationState(
        serviceBlockState = ServiceBlockState(
            appointmentType = summary.type,
            eventStatus = null,
            startTimeInUserTimeZone = summary.startDateTime.withZoneSameInstant(zone),
            startTimeInClinicTimeZone = summary.startDateTime,
            endTime = summary.endDateTime,
            specializationName = (service as? SelectService.Output.Doctor)?.category.orEmpty(),
            serviceName = when (service) {
                is SelectService.Output.Doctor -> service.name
                is SelectService.Output.Clinic -> service.name
                else -> ""
            },
            price = summary.price,
            paymentStatus = null,
        ),
        clinic = destination.clinic,
        doctor = summary.doctor,
        offerState = AppointmentConfirmationDetailsState(summary, unacceptedTerms = null, isTermsAccepted = false),
        ctaButtonState = if (summary.appointmentType == AppointmentType.Other) CtaButtonState.Enabled else CtaButtonState.Loading,
        output = null,
    )
}

/**
 * Runs block only on a WaitingConfirmationState and returns any other state unchanged, so callers
 * need no type check.
 */
private fun AppointmentConfirmState.waiting(block: AppointmentConfirmState.WaitingConfirmationState.() -> AppointmentConfirmState) =
    (this as? AppointmentConfirmState.WaitingConfirmationState)?.block() ?: this

internal fun AppointmentConfirmationViewModel.reduce(state: AppointmentConfirmState, event: ConfirmEvent.UserAction): AppointmentConfirmState =
    when (event) {
        ConfirmEvent.UserAction.OnConfirmAppointmentClicked -> state.waiting {
            // In any state but Enabled a tap returns the state as is, so a second tap during a
            // booking launches no second confirm.
            if (ctaButtonState != CtaButtonState.Enabled) return@waiting this
            // The appointment the time step held for the patient is confirmed.
            launchResult(
                scope = this@reduce,
                task = { confirmAppointment.confirm(destination.stepOutputsRegistry.requireOutput(ConfirmAppointment.Details).screenArgs.eventId) },
                onSuccess = { ConfirmEvent.BookingResult.Booked(it) },
                onError = { ConfirmEvent.BookingResult.FailedToBook(it) },
            )
            // The result comes back later as a BookingResult event; Book stays Loading until then.
            copy(ctaButtonState = CtaButtonState.Loading)
        }
        ConfirmEvent.UserAction.OnRetryClicked -> {
            checkInitialStep()
            // Retry ignores the current state, even ErrorState, and rebuilds from the destination,
            // so terms acceptance and any stored output are dropped.
            initialState(destination, baseUrl, tzProvider.zoneId)
        }
        // Both navigations leave the state unchanged.
        ConfirmEvent.UserAction.OnReadTermsClicked -> state.also { navigation.forwardTo(Destination.AppointmentBooking.ViewTermsDestination) }
        ConfirmEvent.UserAction.OnBackClicked -> state.also { navigation.navigateBack() }
        is ConfirmEvent.UserAction.OnTermsAcceptanceUpdated -> state.waiting {
            copy(
                offerState = offerState.copy(isTermsAccepted = event.isAccepted),
                ctaButtonState = if (event.isAccepted) CtaButtonState.Enabled else CtaButtonState.Disabled,
            )
        }
    }

internal fun AppointmentConfirmationViewModel.reduce(state: AppointmentConfirmState, event: ConfirmEvent.LoadResult): AppointmentConfirmState =
    when (event) {
        is ConfirmEvent.LoadResult.Loaded -> state.also { navigation.forwardTo(event.nextStepDestination) }
        is ConfirmEvent.LoadResult.LoadFailed -> {
            // The cause is sent as it is, whereas a failed booking passes it through
            // toErrorMessage first.
            sendSideEffect(ConfirmEffect.ShowGeneralError(event.cause))
            state.waiting { copy(ctaButtonState = CtaButtonState.Enabled) }
        }
    }

internal fun AppointmentConfirmationViewModel.reduce(state: AppointmentConfirmState, event: ConfirmEvent.BookingResult): AppointmentConfirmState =
    when (event) {
        is ConfirmEvent.BookingResult.Booked -> state.waiting {
            // fetchNextStep starts before the output is stored; Book stays Loading until its
            // LoadResult navigates on or fails.
            fetchNextStep(event.appointment)
            copy(output = event.appointment)
        }
        is ConfirmEvent.BookingResult.FailedToBook -> {
            sendSideEffect(ConfirmEffect.ShowGeneralError(event.cause.toErrorMessage()))
            state.waiting { copy(ctaButtonState = CtaButtonState.Enabled) }
        }
    }

/**
 * A failed terms check replaces the whole state with ErrorState, which waiting leaves untouched,
 * so only Retry rebuilds the screen from there.
 */
internal fun AppointmentConfirmationViewModel.reduce(state: AppointmentConfirmState, event: ConfirmEvent.TermsResult): AppointmentConfirmState =
    when (event) {
        // Nothing left to accept lets the patient book at once.
        is ConfirmEvent.TermsResult.Loaded -> state.waiting {
            // The loaded doctor replaces the summary's one; with terms left to accept, Book stays
            // Disabled until the patient accepts them.
            copy(
                doctor = event.doctor,
                offerState = offerState.copy(unacceptedTerms = event.unacceptedTerms),
                ctaButtonState = if (event.unacceptedTerms == null) CtaButtonState.Enabled else CtaButtonState.Disabled,
            )
        }
        is ConfirmEvent.TermsResult.LoadFailed -> AppointmentConfirmState.ErrorState
    }
