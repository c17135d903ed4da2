package app.appointment.booking

import android.os.Parcelable
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

/**
 * What a found doctor's clinic lane settled before the booking started: the service [serviceId] at
 * the clinic [clinicId] (its "Send a request") and the time tapped, from [start] to [end]
 * (`BookingScreen.Mode.Ticket`). The booking takes that service and that time instead of asking.
 */
@Parcelize
data class PickedTime(val clinicId: Long, val serviceId: Long, val start: ZonedDateTime? = null, val end: ZonedDateTime? = null) : Parcelable

/** The time the booking was started with, if any. */
fun StepOutputsRegistry.pickedTime(): PickedTime? =
    (findOutput(FlowStart)?.entry as? FlowStart.Output.Entry.WithAppointmentType)?.time

/** The doctor's services narrowed to the picked time's service at its clinic; all of them where that leaves none. */
fun SelectService.Input.Result.narrowTo(time: PickedTime?): SelectService.Input.Result {
    if (time == null || this !is SelectService.Input.Result.Clinics) return this
    val picked = entries.filter { it.clinic.id == time.clinicId }
        .map { entry -> entry.copy(services = entry.services.filter { it.id == time.serviceId }) }
        .filter { it.services.isNotEmpty() }
    return if (picked.size == 1) SelectService.Input.Result.Clinics(picked) else this
}

/** The picked time as the time step's choice, where one was tapped and the service chosen is given at its clinic; else none. */
fun StepOutputsRegistry.pickedTimeChoice(): SelectAppointmentTime.Output? {
    val time = pickedTime() ?: return null
    val start = time.start ?: return null
    val info = when (val details = (findOutput(SelectService) as? SelectService.Output.Doctor)?.clinicDetails) {
        is SelectService.ClinicDetails.Location.Clinic -> details.info
        is SelectService.ClinicDetails.Location.WithGeo -> details.info
        null -> return null
    }
    if (info.clinic.id != time.clinicId) return null
    return SelectAppointmentTime.Output(start, time.end ?: start, SelectService.Doctor(info.doctorId, ""), info.clinic)
}
