package flownavigation

import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.navigation.toDestination as bookingDestination
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import me.ondoc.patient.core.navigation.Destination

/** The booking step's screen (`app.appointment.navigation`'s mapping). */
fun NextFlowStep<out StepInput, out StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>.toDestination(): Destination =
    bookingDestination()
