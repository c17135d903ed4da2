/*
 * Shows messages, errors and short notices as styled snackbars on a parent view that may be null.
 * Message text is chosen with the same precedence as in BaseFeedbackActivity, using the view's
 * resources. When the view is null or the text is null or blank, no snackbar is made. showToast
 * logs in those cases instead.
 */
package app.fragment.base

import android.view.View
import androidx.annotation.StringRes
import app.ui.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import errors.ErrorMessageResolver
import logging.logError

class SnackbarToaster(private val parentView: View?) : MessageDisplay {

    private fun invokeAction(action: (View) -> Unit, view: View) {
        action(view)
    }

    override fun showMessage(
        @StringRes messageResId: Int,
        message: CharSequence?,
        error: Throwable?,
        @StringRes actionLabel: Int,
        action: ((View) -> Unit)?
    ) {
        val resources = parentView?.resources
        // With a null view the resource branch yields null, so no snackbar follows.
        val msg = message ?: when {
            messageResId != -1 -> resources?.getText(messageResId)
            error != null -> ErrorMessageResolver.fromThrowable(error)
            else -> ErrorMessageResolver.fromCode(-1)
        }

        // Null and blank text are both skipped silently rather than shown as empty bars.
        val snack = when {
            parentView != null && msg != null && !msg.isBlank() -> SnackbarHelper.style(
                Snackbar.make(parentView, msg, Snackbar.LENGTH_LONG)
            )
            else -> null
        }

        // The label check runs even when no snackbar was made, so a missing label still throws.
        if (action != null) {
            when (actionLabel) {
                -1 -> {
                    throw IllegalArgumentException(
                        "If action != null, then you need to provide" +
                                " an action label"
                    )
                }
                else -> {
                    snack?.setAction(actionLabel) {
                        invokeAction(action, it)
                    }
                }
            }
        }
        snack?.show()
    }

    override fun showError(
        @StringRes errorResId: Int,
        errorMessage: CharSequence?,
        error: Throwable?
    ) {
        val resources = parentView?.resources
        val msg = errorMessage ?: when {
            // Any id other than -1 is treated as a resource here, including 0.
            errorResId != -1 -> resources?.getText(errorResId)
            error != null -> ErrorMessageResolver.fromThrowable(error)
            else -> ErrorMessageResolver.fromCode(-1)
        }

        val snack = when {
            parentView != null && msg != null && !msg.isBlank() -> SnackbarHelper.style(
                Snackbar.make(parentView, msg, Snackbar.LENGTH_LONG)
            )
            else -> null
        }

        snack?.show()
    }

    override fun showToast(@StringRes messageResId: Int, message: CharSequence?) {
        if (parentView != null) {
            when {
                // Short duration here; an id of -1 together with a null message only logs.
                messageResId != -1 -> {
                    SnackbarHelper.style(
                        Snackbar.make(parentView, messageResId, Snackbar.LENGTH_SHORT)
                    ).show()
                }
                message != null -> {
                    SnackbarHelper.style(
                        Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT)
                    ).show()
                }
                else -> {
                    logError("SnackToaster message parameter was null", "")
                }
            }
        } else {
            // A null parent view turns every showToast call into a log entry.
            logError("SnackToaster was created but can't operate", "")
        }
    }
}
