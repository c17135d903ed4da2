package app.authflow

import app.fragment.base.ScreenHost
import fragments.LoadingController

/**
 * A presenter screen written against a form base: its layout and title under these names, the
 * host's progress while a request runs, and [releaseResources] once a request succeeded.
 */
abstract class RequestFragment : fragments.BaseFragment() {

    abstract val layoutRes: Int

    open val titleRes: Int = -1

    override val layoutResId: Int get() = layoutRes

    override val titleResId: Int get() = titleRes

    fun loadingController(): LoadingController = LoadingController { progressHost.setProgressVisible(it) }

    fun screenHost(): ScreenHost? = screenHost

    /** The request is done: the progress goes and the screen lets go of what it held for it. */
    open fun onRequestSucceeded() {
        loadingController().setLoading(false)
        releaseResources()
    }

    open fun releaseResources() {}

    /** Shows [error]'s message. */
    open fun handleError(error: Throwable) = onError(-1, error.message, error)
}
