package app.synetec

import events.EventHandler

/**
 * События экрана предоставления данных для оформления заказа.
 */
interface ConfirmationEvents : EventHandler {
    /**
     * Events arrive as Any, so implementations must check their type.
     */
    override fun onEvent(event: Any)
}
