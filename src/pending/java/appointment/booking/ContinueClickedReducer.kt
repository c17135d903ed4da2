package appointment.booking

import app.api.fullName
import app.appointment.navigation.FlowDestinationMapper
import app.appointment.booking.AppointmentBookingFlowStep
import app.callback.CallbackRepository
import app.compat2.ErrorMappers
import app.domain.Doctor
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.images.ImageMapper
import app.launch.toResult
import app.logging.logUnexpectedState
import app.results.toSuccess
import app.widgets.CtaButtonState
import app.widgets.TicketsItem
import java.time.ZonedDateTime

/**
 * Continue either requests a callback from the error block or books the selected slot. The state
 * switches to Loading at once and the result arrives later as a view event.
 */
fun SelectTimeViewModelImpl.reduce(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnContinueClicked): SelectTimeState = when (val tickets = state.ticketsBlockState) {
    is TicketsBlockState.Error -> when (val callbackBlock = tickets.callbackBlock) {
        is TicketsBlockState.Error.CallbackBlock.Shown -> {
            val newState = state.copy(
                ticketsBlockState = tickets.copy(callbackBlock = callbackBlock.copy(ctaButtonState = CtaButtonState.Loading))
            )
            // Cancelling the previous job keeps an earlier request from delivering its event after
            // this one.
            placeRequestJob?.cancel()
            placeRequestJob = toResult(
                { callbackRepository.requestCallback() },
                { toResultEvent(it) },
                { toFailureEvent(it) }
            )
            newState
        }
        is TicketsBlockState.Error.CallbackBlock.Hidden -> logUnexpectedState(state, event)
    }
    is TicketsBlockState.Loaded -> {
        val newState = state.copy(ticketsBlockState = tickets.copy(ctaButtonState = CtaButtonState.Loading))
        val slots = tickets.items.filterIsInstance<TicketsItem.Ticket.Slot>()
        // This throws if no slot is marked Selected. Continue is expected only once a slot has
        // been picked.
        val slot = slots.first { it.kind == TicketsItem.Kind.Selected }
        val time = slot.time
        // The slot's wall-clock time is pinned to the selected date in the chosen zone. For
        // example, 10:00 on that date becomes 10:00 in that zone, not in the device zone.
        val zoned = ZonedDateTime.of(state.requireSelectedDate(), time, tickets.selectedTimeZone.zoneId)
        placeRequestJob?.cancel()
        placeRequestJob = toResult(
            {
                resolveDoctor(state, zoned, slot).fold(
                    onSuccess = { doctor ->
                        try {
                            flowStepInteractor.nextStep(
                                stepOutputsRegistry = selectTimeMode.stepOutputsRegistry,
                                stepWithOutput = FlowStepWithOutput(
                                    AppointmentBookingFlowStep.SelectTime,
                                    AppointmentBookingFlowStep.SelectTime.Output(zoned, slot.zoned, doctor)
                                )
                            )
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    },
                    onFailure = { Result.failure(it) }
                )
            },
            { toSuccessEvent(it) },
            { toErrorEvent(it) }
        )
        newState
    }
}

/**
 * Without a chosen doctor, doctors are fetched for this exact slot. A Selected or Fixed doctor is
 * returned as is.
 */
private suspend fun SelectTimeViewModelImpl.resolveDoctor(state: SelectTimeState, time: ZonedDateTime, slot: TicketsItem.Ticket.Slot) = when (val doctor = state.serviceBlockState.doctor) {
    DoctorOption.Selectable.NoDoctor -> fetchDoctors.loadDoctors(
        null,
        selectTimeMode.mode.appointmentType,
        selectTimeMode.mode.serviceName,
        selectTimeMode.mode.ids.map { it.id },
        selectTimeMode.mode.period,
        time,
        slot.zoned
    ).map {
        // Only the first returned doctor is used. An empty list makes first() throw.
        val dto = it.data.first()
        val id = dto.id
        val name = dto.fullName()
        Doctor(id, ImageMapper.map(dto.photo, baseUrl, dto.photoSize), name)
    }
    is DoctorOption.Selectable.Selected -> doctor.doctor.toSuccess()
    is DoctorOption.Fixed -> doctor.doctor.toSuccess()
}

private fun toSuccessEvent(it: NextFlowStep<*, *, *>): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnNextFlowStepRetrieved(
    destination = FlowDestinationMapper.toDestination(it)
)

private fun toErrorEvent(it: Throwable): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnFailedToRetrieveNextFlowStep(
    error = ErrorMappers.map(it)
)

private fun toResultEvent(it: CallbackRepository.CtaResult): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnCallbackNextStepRetrieved(it)

private fun toFailureEvent(it: Throwable): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnCallbackRequestFailure(
    ErrorMappers.map(it)
)
