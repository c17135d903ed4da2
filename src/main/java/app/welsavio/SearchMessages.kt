package app.welsavio

import android.view.View
import app.fragment.base.MessageDisplay
import hr0.ViewState

/** A passing message with an [action] under the label [button]. */
fun MessageDisplay.showActionSnackbar(message: Int, button: Int, action: (View?) -> Unit) =
    showMessage(messageResId = message, actionLabel = button, action = action)

fun MessageDisplay.showSnackbar(message: Int) = showMessage(messageResId = message)

/** What shows the screen's loading. */
fun ViewState.loadingIndicator(): ViewState = this
