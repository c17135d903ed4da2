/*
 * Checks that the VpnStateSource from the Koin graph registers one callback on the default network
 * at start and that its vpnState flag follows whether the capabilities it receives carry the VPN
 * transport. The test reads the shadowed ConnectivityManager's callbacks, then feeds capabilities
 * with TRANSPORT_VPN and then without any transport, reading the flag after each.
 */
package app.vpn

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The start observes the default network; its VPN transport is the state calls read. */
@RunWith(RobolectricTestRunner::class)
class VpnStateRulesTest {

    @Test
    fun theStartObservesTheDefaultNetworkAndReportsItsVpnTransport() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val source = GlobalContext.get().get<VpnStateSource>()
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // Exactly one callback must be registered, because single() below fails otherwise. Before
        // any capabilities arrive, the flag reads false.
        assertEquals(1, callbacks.size)
        assertFalse(source.vpnState.value)

        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        callbacks.single().onCapabilitiesChanged(ShadowNetwork.newInstance(1), vpn)
        assertTrue(source.vpnState.value)

        // Empty capabilities turn the flag back off, so the flag is read from each update rather
        // than latched.
        callbacks.single().onCapabilitiesChanged(ShadowNetwork.newInstance(1), ShadowNetworkCapabilities.newInstance())
        assertFalse(source.vpnState.value)
    }
}
