package yy

/** A call the patient starts, and the screen it starts from. */
sealed interface CallEvent {
    val source: String

    data class Clinic(override val source: String) : CallEvent
}
