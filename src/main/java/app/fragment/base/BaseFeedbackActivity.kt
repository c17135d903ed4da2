/*
 * Base activity that sends progress, errors and toasts through a lazily built ActivityFeedback and
 * shows snackbars on its content view itself. Lifecycle hooks keep that feedback object in step:
 * onStart finds any restored progress dialog, and onStop cancels the current toast. Fragments are
 * placed in R.id.container_fragments through placeFragment.
 */
package app.fragment.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.R
import com.google.android.material.snackbar.Snackbar
import com.lokalise.sdk.LokaliseContextWrapper
import context.withBaseContext
import errors.ErrorMessageResolver
import logging.Loggable

@pn.e_2
abstract class BaseFeedbackActivity : AppCompatActivity(), ScreenHostProvider, ProgressListener,
    MessageDisplay, Loggable {
    companion object {
        private fun createFeedback(activity: BaseFeedbackActivity): ActivityFeedback {
            // The close callback finishes this activity, so hideProgress on the feedback object
            // ends the screen.
            return ActivityFeedback(activity) { activity.finish() }
        }

        private fun invokeAction(action: (View) -> Unit, view: View) {
            action(view)
        }
    }

    /**
     * The default listener maps true to showDialog and false to dismissDialog; subclasses may
     * override it.
     */
    open val progressListener: ProgressListener = object : ProgressListener {
        override fun setProgressVisible(visible: Boolean) {
            if (visible) screenHost.showDialog() else screenHost.dismissDialog()
        }
    }

    /**
     * Built on first access with no locking, so it must not be read first from several threads at
     * once.
     */
    override val screenHost: ActivityFeedback by lazy<ActivityFeedback>(mode = LazyThreadSafetyMode.NONE) { createFeedback(this) }

    override fun attachBaseContext(newBase: Context) {
        newBase.withBaseContext {
            // The super call receives the LokaliseContextWrapper-wrapped context, not newBase
            // itself.
            super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        progressListener.setProgressVisible(visible)
    }

    @SuppressLint("ResourceType")
    override fun showError(
        @StringRes errorResId: Int,
        errorMessage: CharSequence?,
        error: Throwable?
    ) {
        screenHost.showError(errorResId, errorMessage, error)
    }

    override fun onStart() {
        super.onStart()
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.apply {
            // On each start the first child of the content view is set to fit system windows.
            getChildAt(0)?.fitsSystemWindows = true
        }
        // Needed after recreation so that dismissDialog and isDialogShowing see a dialog the
        // fragment manager restored.
        screenHost.findProgressDialog()
    }

    override fun onStop() {
        // Cancelled before super.onStop, so no toast from this screen stays up once it stops.
        screenHost.cancelToast()
        super.onStop()
    }

    @SuppressLint("ResourceType")
    override fun showToast(@StringRes messageResId: Int, message: CharSequence?) {
        screenHost.showToast(messageResId, message)
    }

    fun findFragmentByTag(fragmentTag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    open fun canPlaceFragment(): Boolean {
        // True only when the container holds an attached fragment; the value is passed straight to
        // replaceWithFragment.
        return !isContainerEmpty()
    }

    open fun isContainerEmpty(): Boolean {
        val fragment = findFragmentById(R.id.container_fragments)
        // A detached fragment counts as empty.
        return fragment == null || fragment.isDetached
    }

    fun placeFragment(fragmentTag: String, args: Bundle? = null): Fragment? {
        return replaceWithFragment(
            fragmentTag, canPlaceFragment(),
            R.id.container_fragments, args, null
        )
    }

    private fun findFragmentById(@IdRes fragmentId: Int): Fragment? {
        return supportFragmentManager.findFragmentById(fragmentId)
    }

    override fun showMessage(
        @StringRes messageResId: Int,
        message: CharSequence?,
        error: Throwable?,
        @StringRes actionLabel: Int,
        action: ((View) -> Unit)?
    ) {
        // Precedence: an explicit message, then a resource id other than -1, then the throwable,
        // then fromCode(-1).
        val msg = message ?: when {
            messageResId != -1 -> getText(messageResId)
            error != null -> ErrorMessageResolver.fromThrowable(error)
            else -> ErrorMessageResolver.fromCode(-1)
        }!!
        val snack = Snackbar.make(findViewById<View>(android.R.id.content)!!, msg, Snackbar.LENGTH_LONG)
        if (action != null) {
            // An action with label -1 throws before anything is shown; a label without an action
            // is ignored.
            when (actionLabel) {
                -1 -> {
                    throw IllegalArgumentException(
                        "If action != null, then you need to provide" +
                                " an action label"
                    )
                }
                else -> {
                    snack.setAction(actionLabel) {
                        invokeAction(action, it)
                    }
                }
            }
        }
        snack.show()
    }
}
