package app.clinic.select

import app.clinic.select.SelectClinicsViewModel.Event
import app.clinic.select.SelectClinicsViewModel.Event.LoadedEvent
import clinicselection.ClinicSelectionEvent
import clinicselection.ClinicSelectionEventsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import uistate.BookingStatus
import xi0.Clinic

/** The picker's back arrow. */
internal data object BackClicked : Event

/** Apply: the selection goes to the opener and the picker closes. */
internal data object ApplyClicked : Event

/** Starts over: the initial state, the branches loaded again. */
internal data object Reset : Event

/** Clears every selection. */
internal data object DirectionsView : Event

/** The search field's text. */
internal data class SearchQueryChanged(val q: String) : Event

/** What the picker answers: clinics by id, or a clinic's branches by id. */
sealed interface ClinicSelection {
    data class Clinics(val clinicIds: List<Long>) : ClinicSelection

    data class Branches(val branchIds: List<Long>) : ClinicSelection
}

/** Hands the picker's answer to the screen that opened it (its [ClinicSelectionEventsSource]). */
class ClinicSelectionEventsDispatcher(private val source: ClinicSelectionEventsSource) : ClinicSelectionEventListener {
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    override fun onEvent(event: Any) {
        val answer = when (event) {
            is ClinicSelection.Clinics -> ClinicSelectionEvent.Clinics(event.clinicIds)
            is ClinicSelection.Branches -> ClinicSelectionEvent.EmcBranches(event.branchIds)
            else -> return
        }
        scope.launch { source.send(answer) }
    }
}

internal fun SelectClinicsViewModel.event(event: Event) = dispatch(event)

internal fun initialState(mode: Destination.SelectClinics.Mode): SearchClinicState = initialState(
    if (mode is Destination.SelectClinics.Mode.EmcBranches) Destination.SelectClinics.Branches.Single else Destination.SelectClinics.Branches.Multiple,
)

internal fun BookingStatus.getQueryText(): String = getQueryText(this)

internal fun List<InternalClinic>.keepSelectedCities(): List<InternalClinic> = keepSelectedCities(this)

internal val OnSelectionUpdate.clinicData get() = clinic

// The picker's modes as the opener fills them.
internal val Destination.SelectClinics.Mode.Clinics.selectedClinicIds: Set<Long> get() = clinicIds

internal val Destination.SelectClinics.Mode.Clinics.prefetchedClinics: List<Clinic>? get() = clinics?.filterIsInstance<Clinic>()

internal val Destination.SelectClinics.Mode.EmcBranches.branches: List<Destination.SelectClinics.Branches.BranchWithSelection>
    get() = options.mapNotNull { option -> (option.branch as? Clinic)?.let { Destination.SelectClinics.Branches.BranchWithSelection(it, option.isSelected) } }

internal val Destination.SelectClinics.Mode.EmcBranches.prefetchedSelectedIds: Long get() = cityId

internal val Destination.SelectClinics.Mode.EmcBranches.subtitle: String? get() = null

internal val Destination.SelectClinics.Mode.EmcBranches.subtitleHighlighted: String get() = clinicName

// The loaded branches under the picker's names.
internal val LoadedEvent.Emc.branches get() = branchesWithSelection

internal val LoadedEvent.Emc.prefetchedSelectedIds get() = cityId

internal val LoadedEvent.Emc.title get() = clinicId

internal val LoadedEvent.Emc.subtitle get() = clinicLogoUrl

internal val LoadedEvent.Emc.subtitleHighlighted get() = clinicName

internal val Destination.SelectClinics.Branches.BranchWithSelection.selected get() = isSelected
