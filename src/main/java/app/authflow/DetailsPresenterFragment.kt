package app.authflow

import androidx.appcompat.app.AppCompatActivity
import stdlib.kotlin.android.ui.widgets.RefreshLayout

/**
 * A presenter's screen ([PresenterViewFragment]) as the program screens are written: its
 * pull-to-refresh spinner placed by [updateRefreshOffset], its progress and plain messages.
 */
abstract class DetailsPresenterFragment : PresenterViewFragment() {
    /** Places the refresh spinner; a screen drawing under the bars moves it lower. */
    open fun updateRefreshOffset() {}

    fun findRefreshLayout(): RefreshLayout? = view as? RefreshLayout

    fun setHomeAsUpEnabled(enabled: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    fun showProgress(isInProgress: Boolean) = visibilityListener.setProgressVisible(isInProgress)

    /** What shows the screen's progress: the screen itself. */
    fun progressView(): DetailsPresenterFragment = this

    fun showError(message: CharSequence?) = showError(errorMessage = message)
}
