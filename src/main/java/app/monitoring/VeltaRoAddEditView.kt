/*
 * Defines the add and edit screen callbacks: mode, date and time pickers, creation date, and
 * progress with an optional error.
 */
package app.monitoring

import presentation.ViewState

interface VeltaRoAddEditView : ViewState {

    fun setInEditMode(isInEdit: Boolean)

    fun showDate(dateTime: Long)

    fun showTime(dateTime: Long)

    fun showCreationDate(entryDate: String)

    fun onAddEditVeltaRoProgress(isInProgress: Boolean, error: Throwable? = null)
}
