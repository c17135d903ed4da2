package event.details

/**
 * State of a preparation.
 */
sealed class PreparationState {
    /**
     * Neither state carries data. Only visibility is tracked.
     */
    data object Hidden : PreparationState()
    data object Visible : PreparationState()
}
