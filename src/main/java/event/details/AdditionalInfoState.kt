/*
 * Models the extra info line of an event's details: either hidden, or shown with a title of a
 * doctor, clinic or diagnostic kind.
 */
package event.details

sealed class AdditionalInfoState {
    data object Hidden : AdditionalInfoState()

    /**
     * Every shown variant carries a title, so callers can read it without matching the subtype.
     */
    sealed class TitledInfoState : AdditionalInfoState() {
        abstract val title: String

        data class Doctor(override val title: String) : TitledInfoState()
        data class Clinic(override val title: String) : TitledInfoState()
        data class Diagnostic(override val title: String) : TitledInfoState()
    }
}
