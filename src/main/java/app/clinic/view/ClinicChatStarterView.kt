/*
 * View side of clinic chat starting: progress or error, dismissal, opening a room.
 */
package app.clinic.view

import presentation.ViewState

interface ClinicChatStarterView : ViewState {
    fun showChatStarterProgress(isInProgress: Boolean, error: Throwable? = null)
    fun dismissStarter()
    fun openChatRoom(roomId: Long)
}
