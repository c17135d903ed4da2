package delegates

/** A screen told when a delegate's request starts and ends ([error] when it failed). */
interface ProgressView {
    fun handleProgress(isInProgress: Boolean, error: Throwable?)
}
