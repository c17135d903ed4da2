package event.details

/** The patient an event is for; shown only when it is another family member. */
sealed class EventPatient {
    data object Hidden : EventPatient()

    data class Visible(val name: String) : EventPatient()
}
