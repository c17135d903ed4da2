package clinic.selection

import kotlinx.coroutines.flow.Flow

/** The clinics the user picks, as they are picked, for the screens that filter by them. */
interface FilterEventsDispatcher {
    val selectedClinics: Flow<LaneState>
}
