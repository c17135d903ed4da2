/*
 * Narrows EventHandler to a listener with a single onEvent callback.
 */
package app.clinic.select

import events.EventHandler

interface ClinicSelectionEventListener : EventHandler {
    override fun onEvent(event: Any)
}
