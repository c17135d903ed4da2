package app.vpn

/**
 * Nothing reaches VpnStateSource.vpnState until startObserving has been called once.
 */
interface VpnCallbackRegistrar {
    /**
     * Registers a default network callback that pushes every VPN state change
     * into [VpnStateSource.vpnState].
     */
    fun startObserving()
}
