/*
 * Reserves and then confirms an appointment through the booking endpoints: reserve returns the new
 * appointment's id, which confirm takes to book it. Both calls go through safeCall, so a thrown
 * error becomes a failed Result while cancellation still propagates.
 */
package usecases

import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput
import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import me.ondoc.patient.libs.network.booking.data.ReserveAppointmentRequest
import usecase.BaseUseCase
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Holds the chosen time for the patient: the appointment's id, to confirm on the summary. */
interface ReserveAppointmentUseCase {
    suspend operator fun invoke(doctorId: Long?, clinicId: Long, type: AppointmentType, start: ZonedDateTime, service: String): Result<Long>
}

class ReserveAppointmentUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), ReserveAppointmentUseCase {
    override suspend fun invoke(doctorId: Long?, clinicId: Long, type: AppointmentType, start: ZonedDateTime, service: String): Result<Long> =
        safeCall {
            // The start is sent as an ISO date-time with its offset and the type as its key; only
            // the id of the answer is kept.
            endpoints.reserveAppointment(
                ReserveAppointmentRequest(doctorId, clinicId, type.toKey(), start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), service),
            ).id
        }
}

/** Books the reserved appointment: it is the patient's then, to pay next when deferred. */
interface ConfirmAppointmentUseCase {
    suspend fun confirm(appointmentId: Long): Result<FlowStepOutput.Available>
}

class ConfirmAppointmentUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), ConfirmAppointmentUseCase {
    /**
     * The confirmation's id and deferred flag become the step's output; a deferred appointment is
     * paid next.
     */
    override suspend fun confirm(appointmentId: Long): Result<FlowStepOutput.Available> =
        safeCall { endpoints.confirmAppointment(appointmentId).let { FlowStepOutput.Available(it.id, it.isDeferred) } }
}
