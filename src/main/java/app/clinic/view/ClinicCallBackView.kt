/*
 * View callbacks for a call-back request: progress with an optional error, success, and failure.
 */
package app.clinic.view

import mvp.ViewState

interface ClinicCallBackView : ViewState {

    fun showClinicCallBackProgress(isInProgress: Boolean, error: Throwable? = null)

    fun showCallBackRequested()

    fun showCallBackError()

}
