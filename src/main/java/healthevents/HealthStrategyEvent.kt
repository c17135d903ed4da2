package healthevents

/** Events of the health plan's flow. */
sealed interface HealthStrategyEvent {
    /** The welcome letter was confirmed: the plan goes on with the patient's manager. */
    data object Chat : HealthStrategyEvent
}
