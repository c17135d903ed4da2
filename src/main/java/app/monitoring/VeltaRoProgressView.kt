/*
 * Shows or hides request progress and receives the error, if any, when the request ends.
 */
package app.monitoring

import presentation.ViewState

interface VeltaRoProgressView : ViewState {

    fun onDeleteVeltaRoProgress(isInProgress: Boolean, error: Throwable? = null)
}
