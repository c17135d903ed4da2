package progress

/** Whether something is loading. */
enum class ProgressState { Loading, Idle }
