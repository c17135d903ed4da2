package payment

import events.Factory

/** Gives the payment events received (the bonuses applied), as [PaymentModeStateListener] gives the mode events. */
interface PaymentActionListener : Factory<PaymentEvent>
