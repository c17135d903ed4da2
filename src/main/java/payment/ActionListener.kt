/*
 * Adds no members to EventHandler; it only gives that handler role a payment-side type name.
 */
package payment

import events.EventHandler

interface ActionListener : EventHandler
