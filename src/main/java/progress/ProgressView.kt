package progress

/** A screen that shows a request's progress, and its error when it fails. */
interface ProgressView {
    fun updateProgress(isInProgress: Boolean, error: Throwable? = null)
}
