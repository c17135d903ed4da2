package city

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import xi0.Clinic

/** What the city picker (`Destination.SelectCity`) answered. */
sealed interface CitySelectionEvent {
    data class Selected(val city: Clinic.City) : CitySelectionEvent
    data object Dismissed : CitySelectionEvent
}

/** The city picker's answers, for the screen that opened it. */
class CitySelectionEventsSource {
    private val events = MutableSharedFlow<CitySelectionEvent>()

    fun events(): Flow<CitySelectionEvent> = events

    /** The picker's answer, to the screen listening. */
    suspend fun send(event: CitySelectionEvent) = events.emit(event)
}
