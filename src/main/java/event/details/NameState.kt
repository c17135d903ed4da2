package event.details

/**
 * State of a name.
 */
sealed class NameState {
    /**
     * Carries no name. Only Visible holds one.
     */
    data object Hidden : NameState()
    /**
     * Shows the given name.
     */
    data class Visible(val name: String) : NameState()
}
