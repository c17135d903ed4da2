package event.details

/**
 * Which list an event is shown in. Actual events can be added to (when [Actual.isEnabled]) and
 * show whether they were read; archive events can't.
 */
sealed class EventKind {
    data class Actual(val isEnabled: Boolean) : EventKind()

    data object Archive : EventKind()
}
