/*
 * Shows toasts and error text for one AppCompatActivity and manages a non-cancelable
 * ProgressDialogFragment kept under a fixed tag. Every toast path ends in showErrorMessage or
 * showToastNow, which build the new toast, cancel the one held in the toast field and store the
 * new one. Only showMessage posts to the UI thread; the error paths run on the calling thread. The
 * dialog is cached in progressDialog, and findProgressDialog recovers one that the fragment
 * manager restored, as BaseFeedbackActivity does in onStart.
 */
package app.fragment.base

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import errors.ErrorMessageResolver
import progress.ProgressDialogFragment

class ActivityFeedback(private val activity: AppCompatActivity, private val onCloseScreen: () -> Unit) :
    ScreenHost {
    companion object {
        /**
         * The same tag is used to add the dialog and to look it up, so a dialog restored after
         * recreation is found again.
         */
        private const val MSG_PROGRESS_DIALOG_TAG =
            "std_activity::progress_dialog_tag"

        internal fun showToastNow(feedback: ActivityFeedback, message: CharSequence) {
            // The new toast is built before the old one is cancelled. The field then holds the
            // new toast, so cancelToast can cancel it.
            val newToast = feedback.makeToast(message)
            feedback.toast?.cancel()
            feedback.toast = newToast
            newToast.show()
        }
    }

    private fun makeToast(message: CharSequence): Toast {
        return Toast.makeText(activity, message, Toast.LENGTH_LONG)
    }

    /**
     * The one toast still referenced; each new toast replaces it, and cancelToast clears it.
     */
    private var toast: Toast? = null
    /**
     * Null means no dialog is known; isDialogShowing reads only this field.
     */
    private var progressDialog: ProgressDialogFragment? = null

    fun findProgressDialog() {
        this.progressDialog = activity.supportFragmentManager
            .findFragmentByTag(MSG_PROGRESS_DIALOG_TAG) as? ProgressDialogFragment
        // A restored fragment is made non-cancelable again, matching showDialog.
        this.progressDialog?.setCancelable(false)
    }

    fun cancelToast() {
        toast?.cancel()
        toast = null
    }

    /**
     * Show toast with the error message
     *
     * @param errorMessageResId The resource of the error message
     */
    fun showErrorRes(@StringRes errorMessageResId: Int) {
        showErrorMessage(activity.getText(errorMessageResId))
    }

    /**
     * Show toast with the error message
     *
     * @param errorMessage error message
     */
    fun showErrorMessage(errorMessage: CharSequence) {
        // Same build-then-cancel order as showToastNow, but without runOnUiThread.
        val errorToast = this.makeToast(errorMessage)
        if (this.toast != null) {
            this.toast?.cancel()
        }
        this.toast = errorToast
        this.toast?.show()
    }

    @SuppressLint("ResourceType")
    override fun showError(
        @StringRes errorResId: Int,
        errorMessage: CharSequence?,
        error: Throwable?
    ) {
        when {
            // Precedence: any positive id wins, then the message, then the throwable. For example,
            // id 0 with a null message and a null throwable falls through to fromCode(-1).
            errorResId > 0 -> showErrorRes(errorResId)
            errorMessage != null -> showErrorMessage(errorMessage)
            error != null -> showThrowable(error)
            else -> showErrorMessage(ErrorMessageResolver.fromCode(-1))
        }
    }

    /**
     * Shows toast with the throwable
     *
     * @param throwable the error throwable
     */
    fun showThrowable(throwable: Throwable) {
        showErrorMessage(ErrorMessageResolver.fromThrowable(throwable))
    }

    /**
     * Show toast with the resource message
     *
     * @param messageResId message resId
     */
    fun showMessageRes(@StringRes messageResId: Int) {
        showMessage(activity.getText(messageResId))
    }

    /**
     * Show toast with the message
     *
     * @param message message
     */
    fun showMessage(message: CharSequence) {
        activity.runOnUiThread {
            showToastNow(this@ActivityFeedback, message)
        }
    }

    @SuppressLint("ResourceType")
    override fun showToast(@StringRes messageResId: Int, message: CharSequence?) {
        when {
            // Only -1 means no resource here, unlike showError, which needs a positive id. With -1
            // and a null message, nothing is shown.
            messageResId != -1 -> showMessageRes(messageResId)
            message != null -> showMessage(message)
        }
    }

    override fun hideProgress() {
        // This does not touch the dialog; it only runs the close callback given at construction.
        onCloseScreen()
    }

    override val toolbarController: ActionBar?
        get() = activity.supportActionBar

    override fun setToolbar(toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
    }

    override fun dismissDialog() {
        // An IllegalStateException from the fragment manager, such as a dismiss after state is
        // saved, is ignored, and the cached field may then keep its value.
        try {
            if (!activity.isFinishing) {
                // Falls back to a tag lookup when nothing is cached.
                if (progressDialog == null) {
                    progressDialog =
                        activity.supportFragmentManager.findFragmentByTag(MSG_PROGRESS_DIALOG_TAG) as? ProgressDialogFragment
                }
                progressDialog?.let {
                    it.dismiss()
                    progressDialog = null
                }
            }
        } catch (ise: IllegalStateException) {
        }
    }

    /**
     * Reflects only the cached field, not whether the fragment is actually on screen.
     */
    override val isDialogShowing: Boolean get() = progressDialog != null

    override fun showDialog() {
        try {
            if (!activity.isFinishing) {
                // Repeated calls while a dialog is cached do nothing, so at most one dialog is
                // added through this object.
                if (progressDialog == null) {
                    progressDialog = ProgressDialogFragment.newInstance()
                    progressDialog?.setCancelable(false)
                    progressDialog?.show(activity.supportFragmentManager, MSG_PROGRESS_DIALOG_TAG)
                }
            }
        } catch (ise: IllegalStateException) {
        }
    }

    /**
     * Sets the activity title and, when an action bar exists, its title too.
     */
    override fun setTitle(titleId: Int) {
        activity.setTitle(titleId)
        toolbarController?.setTitle(titleId)
    }

    override fun setTitle(title: CharSequence) {
        activity.title = title
        toolbarController?.setTitle(title)
    }
}
