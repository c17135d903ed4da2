/*
 * Registers in Koin two Retrofit endpoint interfaces, built from a Retrofit that another loaded
 * module must provide, and three store singletons that callers reach by their interface types.
 */
package analytics.di

import analytics.EventStore
import app.analytics2.DeviceStore
import app.analytics2.DeviceStoreImpl
import app.analytics2.EventStoreContract
import app.analytics2.EventStoreImpl
import app.analytics2.SessionStore
import app.analytics2.SessionStoreImpl
import me.ondoc.patient.libs.network.analytics.data.AnalyticsEndpoints
import me.ondoc.patient.libs.network.clinic.data.LegacyClinicsEndpoints
import org.koin.dsl.binds
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val module: Module = module {
    // Built lazily on first lookup, then shared by every caller.
    single<AnalyticsEndpoints> {
        get<Retrofit>().create(AnalyticsEndpoints::class.java)
    }
    single<LegacyClinicsEndpoints> { get<Retrofit>().create(LegacyClinicsEndpoints::class.java) }
    // The event store keeps the last event and sends each on; the device and session stores keep theirs.
    single { EventStoreImpl() } binds arrayOf(EventStore::class, EventStoreContract::class)
    single { DeviceStoreImpl() } binds arrayOf(DeviceStore::class)
    // binds makes a lookup of SessionStore return this single instance instead of a new one.
    single { SessionStoreImpl() } binds arrayOf(SessionStore::class)
}
