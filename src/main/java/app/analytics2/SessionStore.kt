/*
 * Event handler that can be written as a lambda over any event.
 */
package app.analytics2

import events.EventHandler

fun interface SessionStore : EventHandler {
    override fun onEvent(event: Any)
}
