package app.vpn

import kotlinx.coroutines.flow.StateFlow

/**
 * The state starts as false and stays false until observing begins.
 */
interface VpnStateSource {

    /** Returns a [StateFlow] with VPN state. */
    val vpnState: StateFlow<Boolean>

}
