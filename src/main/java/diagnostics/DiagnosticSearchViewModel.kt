/*
 * Searches clinics for the typed query and turns the tapped clinic into the start of the
 * diagnostic booking flow. One State flow carries the query, results, loading flag and error, and
 * both search and choose update it through copy so the other fields survive. Searches run one at a
 * time, because a new one cancels the job of the last. Choosing seeds a fresh step registry with
 * the clinic and asks the flow for the step after Start, then navigates there.
 */
package diagnostics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.appointment.booking.AppointmentBookingFlowStep.IxbeDex.DiagnosticLiteClinic
import app.appointment.navigation.toDestination
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.navigation2.Navigator
import errors.map
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.vm.ClinicListViewModel

/**
 * The diagnostic search: the clinics whose name or address holds the query; choosing one starts the
 * diagnostic booking there (its city, direction, service and time steps), as the health screen's
 * diagnostic widget does.
 */
class DiagnosticSearchViewModel(
    private val endpoints: PatientEndpoints,
    private val flow: AppointmentBookingFlow,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    data class State(
        val query: String = "",
        val clinics: List<ClinicListViewModel> = emptyList(),
        val isLoading: Boolean = false,
        val error: String? = null,
    )

    /**
     * Only this class writes the State; the screen reads the read-only view below.
     */
    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState
    /**
     * Holds the running search so the next one can cancel it.
     */
    private var search: Job? = null

    init {
        // The empty query loads the first page of clinics before anything is typed.
        search("")
    }

    fun search(query: String) {
        // The old results stay on screen while the new ones load.
        mutableState.value = mutableState.value.copy(query = query, isLoading = true, error = null)
        // Without this cancel, a slow older response could overwrite the results for newer text.
        search?.cancel()
        search = viewModelScope.launch {
            runCatching {
                // blockingGet blocks its thread, so the call runs on the IO dispatcher and not on
                // the main one.
                withContext(Dispatchers.IO) {
                    // Only the query, page 0 and PAGE_SIZE are passed, and every other argument is
                    // left null.
                    endpoints.searchClinics(query, null, null, null, null, null, null, null, 0, PAGE_SIZE).blockingGet()
                }
            }.fold(
                { mutableState.value = mutableState.value.copy(clinics = it, isLoading = false) },
                {
                    // runCatching also catches the cancellation from the next search; it is
                    // rethrown so a cancelled search shows no error.
                    if (it is CancellationException) throw it
                    mutableState.value = mutableState.value.copy(isLoading = false, error = it.map())
                },
            )
        }
    }

    /** Starts the diagnostic booking at [clinic] and opens its first step. */
    fun choose(clinic: ClinicListViewModel) {
        mutableState.value = mutableState.value.copy(isLoading = true, error = null)
        // The registry starts from EMPTY with one entry, the tapped clinic as the output of the
        // ClinicChosen step.
        val registry = FlowStepOutputsRegistry.EMPTY
            .withStepOutput(FlowStepWithOutput(DiagnosticLiteClinic.ClinicChosen, DiagnosticLiteClinic.Chosen(xi0.Clinic(clinic.id, clinic.name))))
        // Start's output limits the diagnostic type to this one clinic's id.
        val start = DiagnosticLite.Start.Output(DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType(listOf(clinic.id)))
        viewModelScope.launch {
            flow.getNextStep(registry, FlowStepWithOutput(DiagnosticLite.Start, start)).fold(
                {
                    // Loading is cleared before navigating, so the list is usable again on coming
                    // back.
                    mutableState.value = mutableState.value.copy(isLoading = false)
                    navigation.forwardTo(it.toDestination())
                },
                { mutableState.value = mutableState.value.copy(isLoading = false, error = it.map()) },
            )
        }
    }

    fun back() = navigation.navigateBack()

    private companion object {
        // Only the first 20 matching clinics are requested, and no further page is ever asked for.
        const val PAGE_SIZE = 20
    }
}
