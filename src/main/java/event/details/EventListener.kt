/*
 * Restates EventHandler's onEvent as abstract, accepting any object as the event.
 */
package event.details

import events.EventHandler

interface EventListener : EventHandler {
    override fun onEvent(event: Any)
}
