package eventstate

/**
 * When an event takes place, as the events list shows it. Hidden: the event has no date yet.
 */
sealed class EventDateState {
    data object Hidden : EventDateState()

    /** A date without a time. */
    data class Plain(val value: String) : EventDateState()

    data class DateAtTime(val date: String, val time: String) : EventDateState()

    data class Today(val time: String?) : EventDateState()

    data class Tomorrow(val time: String?) : EventDateState()

    data class Yesterday(val time: String?) : EventDateState()
}

/** The icon of an event. */
enum class EventKindState {
    Chat,
    Diagnostic,
    Time,
    VideoConsultation,
    Clinic,
}

/** The status label of an event; None shows none. */
enum class EventStatusState {
    Canceled,
    RequestFromPatient,
    RequestToPatient,
    None,
    RequiredPayment,
    PaymentError,
    FalsePositive,
}

/** The type line of an event. */
enum class EventTypeState {
    Chat,
    Diagnostic,
    PersonalNotification,
    Video,
    Visit,
}
