/*
 * Event carrying retrieved latitude and longitude plus a writable Compose state holding a city
 * selection pair of id and name.
 */
package app.synetec

import app.synetec.BaseSyneTecViewModel.Event
import androidx.compose.runtime.MutableState

data class OnUserCoordinatesRetrieved(
    val citySelectionState: MutableState<Pair<Long, String>>,
    val lat: Double,
    val lng: Double
) : Event
