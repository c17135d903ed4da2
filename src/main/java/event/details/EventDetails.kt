package event.details

import eventstate.EventDateState
import eventstate.EventKindState
import eventstate.EventStatusState
import eventstate.EventTypeState

/**
 * Details of an event, each part with its own display state.
 */
data class EventDetails(
    val id: Long,
    val mode: EventKind,
    val readState: ReadState,
    val iconState: EventKindState,
    val dateState: EventDateState,
    val preparationState: PreparationState,
    val nameState: NameState,
    val additionalInfoState: AdditionalInfoState,
    val patientState: EventPatient,
    val eventTypeState: EventTypeState,
    val statusState: EventStatusState,
    val priceState: PriceState
)
