package app.fragment.base

import payment.PaymentActionListener

interface HostComponents {
    /**
     * The host objects a screen reaches through ComponentProvider.
     */
    val dialogHost: PaymentActionListener
    val progressHost: ActivityResultReceiver
}
