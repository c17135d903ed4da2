/*
 * Single-method EventHandler, so a lambda taking any event object can implement it.
 */
package app.root

import viewcontract.EventHandler

internal fun interface HostEventListener : EventHandler {
    override fun onEvent(data: Any)
}
