package stepmapping

import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import belsatra.toDestination as toBelsaTraDestination
import booking.core.BookingStep
import me.ondoc.patient.core.navigation.Destination

/** The second opinion flow's next step as the destination that shows it (belsatra's mapping). */
@Suppress("UNCHECKED_CAST")
internal fun NextFlowStep<*, *, *>.toDestination(): Destination =
    (this as NextFlowStep<out StepInput, out StepOutput, BookingStep<out StepInput, out StepOutput>>).toBelsaTraDestination()
