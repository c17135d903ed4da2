package diagnostics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.navigation.toDestination
import app.flow.FlowStep
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.navigation2.Navigator
import errors.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination

/**
 * A step of the diagnostic booking: hands the step's answer to the flow and opens the step after
 * it; while asked, [isLoading]; a refused answer's message in [error].
 */
open class DiagnosticLiteStepViewModel(
    private val stepOutputsRegistry: FlowStepOutputsRegistry,
    private val flow: AppointmentBookingFlow,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    data class State(val isLoading: Boolean = false, val error: String? = null)

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState

    fun <Output : StepOutput> answer(step: FlowStep<Output>, output: Output) = answer(step) { Result.success(output) }

    /** As [answer], with the step's answer asked for first; its refusal shows as the flow's would. */
    fun <Output : StepOutput> answer(step: FlowStep<Output>, output: suspend () -> Result<Output>) {
        mutableState.value = State(isLoading = true)
        viewModelScope.launch {
            output().mapCatching {
                @Suppress("UNCHECKED_CAST")
                flow.getNextStep(stepOutputsRegistry, FlowStepWithOutput(step, it) as FlowStepWithOutput<StepOutput>).getOrThrow()
            }.fold(
                {
                    mutableState.value = State()
                    navigation.forwardTo(it.toDestination())
                },
                { mutableState.value = State(error = it.map()) },
            )
        }
    }

    fun back() = navigation.navigateBack()

    /** The booking is over: back to the main screen. */
    fun done() = navigation.navigateToMain()
}
