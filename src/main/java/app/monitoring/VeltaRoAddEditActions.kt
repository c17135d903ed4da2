/*
 * Defines the add and edit screen's user actions on top of the presenter and id-setter contracts.
 */
package app.monitoring

import java.util.Date
import presentation.Presenter

interface VeltaRoAddEditActions<View : VeltaRoAddEditView> : Presenter<View>, VeltaRoIdSetter {

    fun pickDate()

    fun pickTime()

    fun onCreationDateSelected(date: Date)

    fun save()
}
