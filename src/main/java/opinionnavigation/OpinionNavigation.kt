package opinionnavigation

import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import belsatra.toDestination
import booking.core.BookingStep
import me.ondoc.patient.core.navigation.Destination

/** The second opinion step's screen (`belsatra`'s mapping). */
fun NextFlowStep<out StepInput, out StepOutput, BookingStep<out StepInput, out StepOutput>>.toOpinionDestination(): Destination =
    toDestination()
