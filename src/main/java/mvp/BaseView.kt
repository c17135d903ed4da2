package mvp

/**
 * A screen that shows a request's progress and failure.
 */
interface BaseView {
    fun showProgress()

    fun showError(error: Throwable)
}
