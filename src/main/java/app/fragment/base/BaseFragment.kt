/*
 * Base fragment that inflates a subclass's layout, swaps child fragments into a container, and
 * shows errors, toasts and messages on a snackbar over its view, falling back to the activity's
 * screen host. The host comes from casting the activity to ScreenHostProvider, so it is null with
 * no activity or when the activity lacks that interface. A dialog hide requested with no host is
 * kept in pendingHide, saved with the instance state and retried in onActivityCreated; the
 * progress listener maps visibility to those show and hide calls.
 */
package app.fragment.base

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.analytics.Analytics
import app.android.ext.actionBarHeight
import app.android.ext.isTranslucentStatus
import app.android.ext.statusBarHeight
import app.fragment.R as FragmentR
import app.logging.Loggable
import app.logging.createLogger
import app.resources.R
import app.ui.base.ComposeNavFragment
import app.view.ext.clear
import app.view.ext.setPaddingTop

abstract class BaseFragment : ComposeNavFragment(),
    Loggable,
    MessageDisplay {
    private val logger: Loggable = createLogger()
    /**
     * -1 means no title; only an override makes onActivityCreated set the host title.
     */
    @StringRes
    open val titleResId: Int = -1
    /**
     * Also true when container_fragments holds no fragment, because a missing lookup falls back to
     * true.
     */
    open val isContainerDetached: Boolean
        get() = (findChildFragmentById(R.id.container_fragments)?.isDetached) ?: true
    open val isContainerAvailable: Boolean
        get() = !isContainerDetached
    /**
     * Inferred from the activity's translucent status flag; false with no activity.
     */
    open val isTabletMode: Boolean
        get() = activity?.isTranslucentStatus ?: false
    var pendingHide: Boolean = false
    val screenHost: ScreenHost? get() = (activity as? ScreenHostProvider)?.screenHost
    /**
     * Read in onViewCreated, so it must be set before the view is created.
     */
    var applyPaddingOnCreate: Boolean = false

    @get:LayoutRes
    abstract val layoutResId: Int

    fun hideHostDialog() {
        val host: ScreenHost? = screenHost
        // Dismisses when a host exists; otherwise the request is deferred through pendingHide.
        if (host == null) {
            pendingHide = true
            return
        }
        pendingHide = false
        host.dismissDialog()
    }

    fun showHostDialog() {
        val host: ScreenHost? = screenHost
        host?.showDialog()
    }

    fun findChildFragmentById(@IdRes fragmentId: Int): Fragment? {
        return childFragmentManager.findFragmentById(fragmentId)
    }

    fun findChildFragmentByTag(fragmentTag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(fragmentTag)
    }

    /**
     * Each call adds to the current top padding: in tablet mode the status bar height and then the
     * action bar height, so repeated calls keep growing it.
     */
    fun applyWindowPadding() {
        if (isTabletMode) {
            setTopPadding(padding = activity?.statusBarHeight() ?: 0)
        }
        setTopPadding(padding = activity?.actionBarHeight() ?: 0)
    }

    fun setTopPadding(padding: Int) {
        view?.let {
            val topPadding: Int = it.paddingTop + padding
            it.setPaddingTop(topPadding)
        }
    }

    @SuppressLint("CommitTransaction")
    open fun placeFragment(
        fragmentTag: String,
        args: Bundle? = null
    ): Fragment? {
        return placeFragmentInContainer(fragmentTag, args, R.id.container_fragments)
    }

    fun placeFragmentInContainer(
        fragmentTag: String,
        args: Bundle?,
        @IdRes containerViewId: Int
    ): Fragment? {
        val host: Activity? = activity
        // With no activity or a finishing one, nothing is committed and null is returned.
        if (host == null || host.isFinishing) {
            return null
        }

        view?.findViewById<ViewGroup?>(containerViewId)?.clear()

        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()

        view?.findViewById<View?>(containerViewId)?.clear()

        // fragmentTag is both the class name instantiated and the tag for findChildFragmentByTag.
        val nextFragment: Fragment = Fragment.instantiate(requireContext(), fragmentTag, args)

        fragmentTransaction.apply {
            val enterAnimation: Int = FragmentR.anim.fast_fade_in
            val exitAnimation: Int = FragmentR.anim.fast_fade_out

            // Back navigation plays these reversed: popEnter gets the fade-out and popExit the
            // fade-in.
            setCustomAnimations(
                enterAnimation,
                exitAnimation,
                exitAnimation,
                enterAnimation
            )
            replace(containerViewId, nextFragment, fragmentTag)
            // commitNow executes at once, so the fragment is already in the child manager when
            // returned.
            commitNow()
        }
        return nextFragment
    }

    override fun showError(@StringRes errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        val view: View? = this.view
        // Without a view the host shows the error, and with no host nothing is shown.
        if (view != null) {
            SnackbarToaster(view).showError(errorResId, errorMessage, error)
        } else {
            screenHost?.showError(errorResId, errorMessage, error)
        }
        // Tracked in both branches; a null errorMessage is sent as the string "null".
        Analytics.track("Error view", mapOf("error text" to errorMessage.toString()))
    }

    override fun showToast(@StringRes messageResId: Int, message: CharSequence?) {
        val view: View? = this.view
        if (view != null) {
            SnackbarToaster(view).showToast(messageResId, message)
        } else {
            screenHost?.showToast(messageResId, message)
        }
    }

    override fun showMessage(
        @StringRes messageResId: Int,
        message: CharSequence?,
        error: Throwable?,
        @StringRes actionLabel: Int,
        action: ((View) -> Unit)?
    ) {
        val view: View? = this.view
        // No host fallback here: with no view the message is dropped.
        if (view != null) {
            SnackbarToaster(view).showMessage(messageResId, message, error, actionLabel, action)
        }
    }

    override val loggerTag: String
        get() = logger.loggerTag

    override val logEnabled: Boolean
        get() = logger.logEnabled

    open val visibilityListener: ProgressListener = object: ProgressListener {
        override fun setProgressVisible(isVisible: Boolean) {
            if (isVisible) {
                this@BaseFragment.showHostDialog()
            } else {
                this@BaseFragment.hideHostDialog()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (titleResId != -1) {
            screenHost?.setTitle(titleResId)
        }
        // Restored state overwrites any pendingHide set earlier in this instance.
        if (savedInstanceState != null) {
            pendingHide = savedInstanceState.getBoolean(PENDING_DIALOG_HIDING_OUT_STATE, false)
        }
        // If the host is still missing, hideHostDialog just keeps the flag set.
        if (pendingHide) {
            hideHostDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PENDING_DIALOG_HIDING_OUT_STATE, pendingHide)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (applyPaddingOnCreate) {
            applyWindowPadding()
        }
    }

    companion object {
        private const val PENDING_DIALOG_HIDING_OUT_STATE: String = "pending_dialog_hiding_out_state"
    }
}

/** Shows [fragmentTag] in the container ([BaseFragment.placeFragment] under this name). */
fun BaseFragment.openFragment(fragmentTag: String, args: Bundle?) {
    placeFragment(fragmentTag, args)
}
