/*
 * Turns the tapped group into the flow's IxbeDex answer. It asks BelsaTraFlowInteractor for the
 * next step and navigates to that step's destination, or shows the mapped error. The groups come
 * from the destination and don't change.
 */
package ixbedex.presenter

import androidx.lifecycle.viewModelScope
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.navigation2.Navigator
import belsatra.toDestination
import booking.core.BelsaTraFlowInteractor
import booking.core.BookingStep
import clinics.ClinicGroup
import errors.ErrorMappers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import network.ApiBaseUrl

/** Records the clinic group picked as the flow's IxbeDex answer and opens the step after it. */
class PatientProfileMapper(
    private val destination: Destination.BelsaTra.IxbeDexDestination,
    private val navigator: Navigator<Destination>,
    private val interactor: BelsaTraFlowInteractor,
    private val baseUrl: ApiBaseUrl,
) : IxbeDexContract() {

    /**
     * Entries of availableClinicGroups that aren't ClinicGroup are left out of the list.
     */
    private val mutableState = MutableStateFlow(State(destination.availableClinicGroups.filterIsInstance<ClinicGroup>()))
    override val state: StateFlow<State> = mutableState

    override fun onGroupClicked(group: ClinicGroup) {
        // Clearing the error hides the previous failure while the new attempt runs.
        mutableState.value = mutableState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // The interactor gets the destination's stepOutputsRegistry and the IxbeDex step with
            // the group's id, cast to the generic output type it takes.
            @Suppress("UNCHECKED_CAST")
            interactor.nextStep(
                destination.stepOutputsRegistry,
                FlowStepWithOutput(BookingStep.IxbeDex, BookingStep.IxbeDex.IxbeDexOutput(group.id)) as FlowStepWithOutput<StepOutput>,
            ).fold(
                {
                    // Loading is cleared before leaving, so the rows are tappable again if the
                    // patient comes back.
                    mutableState.value = mutableState.value.copy(isLoading = false)
                    navigator.forwardTo(it.toDestination())
                },
                { mutableState.value = mutableState.value.copy(isLoading = false, error = ErrorMappers.fromThrowable(it)) },
            )
        }
    }

    /**
     * Back leaves the step without recording any answer.
     */
    override fun onBackClicked() = navigator.navigateBack()
}
