package app.authflow

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import fragments.BaseFragment
import stdlib.kotlin.android.ui.widgets.RefreshLayout
import xf0.R

/**
 * A presenter screen whose content is loaded and may be loaded again ([refreshData]). Its layout
 * ([getLayoutRes]) may hold a [RefreshLayout] (container_refresh) and a progress bar (progress),
 * shown while a load runs.
 */
abstract class RefreshableFragment : BaseFragment() {

    private val uiHandler = Handler(Looper.getMainLooper())
    private var refreshInProgress = false

    abstract fun getLayoutRes(): Int

    override val layoutResId: Int get() = getLayoutRes()

    /** The screen's title; -1 leaves the host's title as it is. */
    open fun getTitleRes(): Int = -1

    override val titleResId: Int get() = getTitleRes()

    /** Loads the content again. */
    abstract fun refreshData()

    open fun isPullToRefreshEnabled(): Boolean = true

    /** While true, the content may not be loaded again. */
    open fun isRefreshBlocked(): Boolean = false

    val refreshLayout: RefreshLayout? get() = view?.findViewById(R.id.container_refresh)

    fun getUiHandler(): Handler = uiHandler

    fun isRefreshInProgress(): Boolean = refreshInProgress

    /** Shows or hides the screen's progress bar. */
    fun progressDelegate(): ProgressDisplay = ProgressDisplay { inProgress ->
        view?.findViewById<ProgressBar>(R.id.progress)?.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    /** A load runs, or ended with [error], which is shown. */
    open fun setRefreshState(isInProgress: Boolean, error: Throwable?) {
        refreshInProgress = isInProgress
        progressDelegate().setInProgress(isInProgress)
        if (error != null) showError(error)
    }

    /** Shows that a load runs. */
    fun interface ProgressDisplay {
        fun setInProgress(inProgress: Boolean)
    }
}
