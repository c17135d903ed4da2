package gf0

/** Where the consultation's video session stands for the join screen. */
sealed interface ReadinessState {
    /** Not started yet: the time until its start, where it runs. */
    data class Awaiting(val countdown: CountdownState) : ReadinessState

    data object Paused : ReadinessState

    data object Finished : ReadinessState
}

/** The countdown to the session's start: [timeLeft] as shown, or none. */
sealed interface CountdownState {
    data class Running(val timeLeft: String) : CountdownState

    data object Idle : CountdownState
}
