/*
 * Tracks whether the system's default network uses VPN transport and exposes the answer as a
 * StateFlow. startObserving registers a default network callback, and each capabilities change
 * writes the VPN flag into vpnState. Until that callback first fires, the value stays at its
 * initial false.
 */
package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.android.ext.getConnectivityManager
import app.logging.Logger
import app.logging.Loggable
import app.logging.createLogger
import app.logging.logIfEnabled
import kotlinx.coroutines.flow.MutableStateFlow

class VpnStateMonitor(
    private val context: Context
) : VpnStateSource, VpnCallbackRegistrar, Loggable by createLogger() {

    /**
     * Starts as false, so collectors see "no VPN" until capabilities are first reported.
     */
    override val vpnState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun startObserving() {
        logIfEnabled { Logger.d(loggerTag, "Registering network callbacks") }

        context.getConnectivityManager().registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    logIfEnabled { Logger.d(loggerTag, "Received new network capabilities...") }

                    // StateFlow ignores writes equal to the current value, so collectors are
                    // notified only when the VPN state actually flips.
                    vpnState.value = networkCapabilities.isVpnCapability

                    logIfEnabled { Logger.d(loggerTag, "New VPN state: ${vpnState.value}") }
                }
            }
        )
    }

    /**
     * True only when the network's transports include TRANSPORT_VPN.
     */
    private val NetworkCapabilities.isVpnCapability: Boolean
        get() = hasTransport(NetworkCapabilities.TRANSPORT_VPN)

}
