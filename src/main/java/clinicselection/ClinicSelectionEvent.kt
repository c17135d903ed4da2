package clinicselection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the clinics picker (`Destination.SelectClinics`) answered. */
sealed interface ClinicSelectionEvent {
    data class Clinics(val clinicIds: List<Long>) : ClinicSelectionEvent
    data class EmcBranches(val branchIds: List<Long>) : ClinicSelectionEvent
}

/** The clinics picker's answers, for the screen that opened it. */
class ClinicSelectionEventsSource {
    private val events = MutableSharedFlow<ClinicSelectionEvent>()

    fun events(): Flow<ClinicSelectionEvent> = events

    /** The picker's answer, to the screen listening. */
    suspend fun send(event: ClinicSelectionEvent) = events.emit(event)
}
