package event.details

/**
 * Whether an event has been read.
 */
sealed class ReadState {
    /**
     * Exactly two states, so a when over ReadState needs no else branch.
     */
    data object NotRead : ReadState()
    data object Read : ReadState()
}
