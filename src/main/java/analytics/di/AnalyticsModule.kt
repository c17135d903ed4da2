package analytics.di

import me.ondoc.patient.libs.network.analytics.data.AnalyticsEndpoints
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val module: Module = module {
    // One lazily created proxy, built from the Retrofit that Koin provides.
    single<AnalyticsEndpoints> {
        get<Retrofit>().create(AnalyticsEndpoints::class.java)
    }
}
