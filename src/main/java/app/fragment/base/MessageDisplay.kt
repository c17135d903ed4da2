/*
 * Defines how screens show errors, toasts and messages with an optional action, where -1 marks no
 * string resource and null no text. The ErrorDisplay hook, reportError and reportMessage all
 * forward to showError or showToast, so implementers supply only the three show methods.
 */
package app.fragment.base

import android.view.View
import androidx.annotation.StringRes
import app.common.ErrorDisplay

interface MessageDisplay : ErrorDisplay {
    fun showError(
        @StringRes errorResId: Int = -1,
        errorMessage: CharSequence? = null,
        error: Throwable? = null
    )

    fun showToast(
        @StringRes messageResId: Int = -1,
        message: CharSequence? = null
    )

    fun showMessage(
        @StringRes messageResId: Int = -1,
        message: CharSequence? = null,
        error: Throwable? = null,
        @StringRes actionLabel: Int = -1,
        action: ((View) -> Unit)? = null
    )

    override fun displayError(message: String?, error: Throwable?) {
        showError(errorMessage = message, error = error)
    }

    /** Shows a failure: its [text], else the [error]'s message. */
    fun reportError(error: Throwable? = null, text: String? = null) {
        showError(errorMessage = text, error = error)
    }

    fun reportMessage(@StringRes messageResId: Int) {
        showToast(messageResId)
    }
}
