package eventtype

/** Where an event takes place, as the event card tells it. */
sealed interface EventTypeState {
    data object Consultation : EventTypeState

    data object HomeVisit : EventTypeState

    data object Procedure : EventTypeState

    data object Online : EventTypeState

    data object Other : EventTypeState
}
