/*
 * Names the event-handler role for payment-mode screens without adding members.
 */
package payment

import events.EventHandler

interface PaymentModeListener : EventHandler
