/*
 * Narrows EventHandler by redeclaring onEvent so it takes any event object.
 */
package app.doctor.search

import events.EventHandler

interface ItemEventListener : EventHandler {
    override fun onEvent(event: Any)
}
