package delegates

/** A screen that shows a delegate's failed request. */
interface ErrorView {
    fun showError(error: Throwable)
}
