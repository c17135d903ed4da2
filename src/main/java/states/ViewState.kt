package states

/** A screen that shows a failed load with a way to try again. */
interface ViewState {
    fun showWarning(error: Throwable)
}
