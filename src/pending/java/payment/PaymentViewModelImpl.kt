package payment

import app.appointment.navigation.FlowDestinationMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import me.ondoc.patient.core.navigation.Destination
import opinion.toDestination
import app.flow.FlowStep2
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import java.time.LocalTime

class PaymentViewModelImpl {
    /**
     * Мини-таймер: раз в секунду уменьшает оставшееся время и отправляет событие с ним.
     */
    private suspend fun countDown(expirationTime: LocalTime) {
        // The LocalTime holds the remaining duration and counts down to 00:00. Example: 00:00:03
        // sends 00:00:02, 00:00:01 and 00:00:00, then 00:00:00 once more after the loop. Starting
        // at 00:00, only that final event is sent.
        var timeLeft = expirationTime
        while (timeLeft.isAfter(LocalTime.MIN)) {
            // delay is cancellable, so cancelling the calling coroutine stops the timer.
            delay(1000L)
            timeLeft = timeLeft.minusSeconds(1L)

            onViewEvent(
                PaymentFlowViewModel.ViewEvent.OnExpirationTimerUpdate(
                    expirationTime = timeLeft
                )
            )
        }

        // Последнее событие с уже истёкшим таймером
        onViewEvent(
            PaymentFlowViewModel.ViewEvent.OnExpirationTimerUpdate(
                expirationTime = timeLeft
            )
        )
    }

    private fun listenSberPaymentEvents(): Flow<SberPaymentEvent> {
        // Only events whose mode matches this screen's payment mode get through.
        return paymentEventsDispatcher.filter { it.mode == paymentDestination.mode }
    }

    private suspend fun moveToNextFlowStep(
        step: FlowStep2,
        stepOutputs: StepOutputsRegistry,
        stepWithOutput: FlowStepWithOutput,
    ): Result<Destination> {
        // A failed Result passes through map unchanged. Only successes are turned into a
        // Destination.
        return when (step) {
            FlowStep2.AppointmentBookingStep -> {
                appointmentFlowInteractor.nextStep(stepOutputs, stepWithOutput).map { stepResult ->
                    FlowDestinationMapper.toDestination(stepResult)
                }
            }

            FlowStep2.BelsaTraStep -> {
                belsaTraFlowInteractor.nextStep(stepOutputs, stepWithOutput).map { stepResult ->
                    stepResult.toDestination()
                }
            }
        }
    }

    private suspend fun checkPaymentStatus(): Result<Unit> {
        // The status is checked for the payment that is current at the time of the call.
        return paymentStateFlow.check(
            paymentInfo3.current().id
        )
    }
}
