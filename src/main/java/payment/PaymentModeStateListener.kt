/*
 * Narrows the generic Factory to PaymentModeEvent; it adds no members.
 */
package payment

import events.Factory

interface PaymentModeStateListener : Factory<PaymentModeEvent>
