package app.vpn

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/** One VpnStateMonitor, read as VpnStateSource and started as VpnCallbackRegistrar. */
val vpnModule = module {
    single { VpnStateMonitor(androidContext()) } binds arrayOf(VpnStateSource::class, VpnCallbackRegistrar::class)
}
