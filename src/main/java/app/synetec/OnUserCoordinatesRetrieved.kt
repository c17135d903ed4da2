package app.synetec

import app.synetec.BaseSyneTecViewModel.Event
import i1.s1_2

/**
 * The coordinates arrive in one event together with the city selection state.
 */
data class OnUserCoordinatesRetrieved(
    val citySelectionState: s1_2<Pair<Long, String>>,
    val lat: Double,
    val lng: Double
) : Event
